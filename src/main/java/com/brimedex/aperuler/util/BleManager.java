/*
 * Shared owner of the Bluetooth LE link to a measuring device. init binds BluetoothLeService,
 * registers a receiver for its GATT broadcasts and fetches the adapter. It must run before
 * scanning or before any check that uses the context or the adapter. Incoming text goes through
 * handleData to the registered value, version or text listeners. Commands are written to a
 * characteristic found by discoverCharacteristics.
 */
package com.brimedex.aperuler.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.widget.Toast;

import com.brimedex.aperuler.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BleManager {
    private static BleManager instance = null;

    Context context;
    private Handler handler;
    boolean scanning = false;
    BluetoothAdapter bluetoothAdapter;
    boolean connected = false;
    BluetoothLeService bluetoothService;
    private BluetoothGattCharacteristic notifyCharacteristic;

    final String brand = "Acmetools";
    private final String defaultText = "";
    private final String extraText = "";
    String deviceName;
    String hardwareVersion;
    String firmwareVersion;

    BluetoothAdapter.LeScanCallback scanCallback = new BleScanCallback(this);

    private final ServiceConnection serviceConnection = new BleServiceConnection(this);

    private final BroadcastReceiver gattReceiver = new GattEventReceiver(this);

    private List<ValueListener> valueListeners;
    private List<TextCallback> dataListeners;
    private List<VersionListener> versionListeners;

    private List<String> readings;

    /**
     * Creates the shared instance on the first call; the constructor is public, so any separately
     * built instance holds its own listeners and readings.
     */
    public static BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public BleManager() {
        initListeners();
    }

    private void initListeners() {
        valueListeners = new ArrayList<>();
        dataListeners = new ArrayList<>();
        versionListeners = new ArrayList<>();
        // Readings starts with three zero strings, and each value message appends one; nothing in
        // this class removes entries.
        readings = new ArrayList<String>(Arrays.asList("0.0", "0.0", "0.0"));
    }

    /**
     * Needs bluetoothService already set, because a match on the second check enables
     * notifications through it. A characteristic matching the first check becomes the command
     * target for the request methods.
     */
    void discoverCharacteristics(List<BluetoothGattService> services) {
        for (BluetoothGattService item : services) {
            for (BluetoothGattCharacteristic c : item.getCharacteristics()) {
                if (c.getUuid().toString().equals("")) {
                    notifyCharacteristic = c;
                    System.out.println("Have found Characteristic:" + c.getUuid().toString());
                }
                if (c.getUuid().toString().equals("")) {
                    bluetoothService.setCharacteristicNotification(c, true);
                    System.out.println("Have found Characteristic:" + c.getUuid().toString());
                }
            }
        }
    }

    /**
     * Starts only when flag is true and no scan runs. Any other call stops the scan, including a
     * true flag while a scan is already running. The task posted before starting stops the scan
     * after 10000 ms.
     */
    void scanLeDevice(boolean flag) {
        if (flag && !scanning) {
            handler.postDelayed(new ScanStopTask(this), 10000L);
            bluetoothAdapter.startLeScan(scanCallback);
            scanning = true;
        } else {
            bluetoothAdapter.stopLeScan(scanCallback);
            scanning = false;
        }
    }

    /**
     * These action names must match the actions BluetoothLeService broadcasts with, or
     * gattReceiver never hears them.
     */
    private static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brimedex.bluetooth.le.ACTION_GATT_CONNECTED");
        filter.addAction("com.brimedex.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.brimedex.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.brimedex.bluetooth.le.ACTION_DATA_AVAILABLE");
        return filter;
    }

    /**
     * Drops the first character to form the payload. The prefix then chooses a measured value
     * (kept in readings and sent to value listeners), a version report, or text for data
     * listeners. In a version report the next character 1 or 2 picks hardware or firmware; for
     * example, payload "21.3" stores firmware version "1.3". Other characters are ignored. An
     * empty input makes substring(1) throw.
     */
    void handleData(String received) {
        String data = received.substring(1);
        if (received.startsWith("")) {
            readings.add(data);
            for (ValueListener listener : this.valueListeners) {
                listener.onValue(data);
            }
        } else if (received.startsWith("")) {
            char first = data.charAt(0);
            String rest = data.substring(1);
            switch (first) {
                case '1':
                    hardwareVersion = rest;
                    for (VersionListener listener : this.versionListeners) {
                        listener.onHardwareVersion(rest);
                    }
                    break;
                case '2':
                    firmwareVersion = rest;
                    for (VersionListener listener : this.versionListeners) {
                        listener.onFirmwareVersion(rest);
                    }
                    break;
            }
        } else if (received.startsWith("")) {
            for (TextCallback listener : dataListeners) {
                listener.onText(data);
            }
        }
    }

    /**
     * The handler has to exist before scanLeDevice posts its stop task. BIND_AUTO_CREATE starts
     * the service if it is not running. getAdapter returns null on devices without Bluetooth.
     */
    public void init(Context context) {
        this.context = context;
        handler = new Handler();

        Intent intent = new Intent(this.context, BluetoothLeService.class);
        this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        this.context.registerReceiver(gattReceiver, createIntentFilter());
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager.getAdapter();
    }

    public void addDataListener(TextCallback listener) {
        dataListeners.add(listener);
    }

    public void addValueListener(ValueListener listener) {
        valueListeners.add(listener);
    }

    public void addVersionListener(VersionListener listener) {
        versionListeners.add(listener);
    }

    public void removeDataListener(TextCallback listener) {
        dataListeners.remove(listener);
    }

    public void removeValueListener(ValueListener listener) {
        valueListeners.remove(listener);
    }

    public void removeVersionListener(VersionListener listener) {
        versionListeners.remove(listener);
    }

    /**
     * Uses the context from init for the toast; a null adapter means the device has no Bluetooth.
     */
    public boolean isBluetoothEnabled() {
        if (bluetoothAdapter == null) {
            Toast.makeText(context, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            return false;
        }
        return bluetoothAdapter.isEnabled();
    }

    /**
     * Scans when enable() returns true; when it returns false, scanLeDevice stops any scan
     * instead. Does nothing while connected.
     */
    public void enableBluetooth() {
        if (!connected) {
            scanLeDevice(bluetoothAdapter.enable());
        }
    }

    public void disconnect() {
        bluetoothService.disconnect();
    }

    /**
     * Each request writes a command to the command characteristic. It is skipped silently until
     * the service is bound and discoverCharacteristics has found that characteristic.
     */
    public void transmitLaser() {
        if (bluetoothService != null && notifyCharacteristic != null) {
            notifyCharacteristic.setValue(new byte[]{});
            bluetoothService.writeCharacteristic(notifyCharacteristic);
        }
    }

    public void requestDeviceInfo() {
        if (bluetoothService != null && notifyCharacteristic != null) {
            notifyCharacteristic.setValue(new byte[]{});
            bluetoothService.writeCharacteristic(notifyCharacteristic);
        }
    }

    public void requestStatus() {
        if (bluetoothService != null && notifyCharacteristic != null) {
            notifyCharacteristic.setValue(new byte[]{});
            bluetoothService.writeCharacteristic(notifyCharacteristic);
        }
    }

    /**
     * Returns null while disconnected, even if a version arrived earlier.
     */
    public String getHardwareVersion() {
        return connected && hardwareVersion != null ? hardwareVersion : null;
    }

    public String getFirmwareVersion() {
        return connected && firmwareVersion != null ? firmwareVersion : null;
    }

    /**
     * Returns the live list, so callers see later readings and their own changes reach this
     * object.
     */
    public List<String> getReadings() {
        return readings;
    }
}
