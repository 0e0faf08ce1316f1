/*
 * Bound service that owns the GATT connection to one device. initialize fetches the adapter, and
 * connect then opens the link with BleGattCallback receiving its events. broadcastAction and
 * broadcastUpdate turn events and characteristic values into broadcasts. broadcastUpdate also
 * parses the device's binary frames into short text carried in the EXTRA_DATA extra. Writes and
 * notification changes go straight to the open connection, and close or unbinding releases it.
 */
package com.brimedex.aperuler.util;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.UUID;

public class BluetoothLeService extends Service {
    static final String TAG = BluetoothLeService.class.getSimpleName();
    private BluetoothAdapter bluetoothAdapter;
    private String bluetoothDeviceAddress;
    BluetoothGatt bluetoothGatt;
    private BluetoothManager bluetoothManager;
    /**
     * Within this class only connect sets it, to STATE_CONNECTING.
     */
    int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    private final BluetoothGattCallback gattCallback = new BleGattCallback(this);
    private final IBinder binder = new BleServiceBinder(this);

    /**
     * Broadcasts only frames that start with the fixed leading byte, hold at least three bytes and
     * carry a known selector in the third byte. Short, unknown or empty values send nothing. Each
     * selector checks its own minimum length before reading bytes from index 3 on.
     */
    void broadcastUpdate(String action, BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();
        if (data != null && data.length > 0) {
            Intent intent = new Intent(action);
            StringBuilder output = new StringBuilder(data.length);
            if (data[0] == -86 && data.length > 2) {
                switch (data[2]) {
                    case 7: {
                        if (data.length < 9) {
                            return;
                        }
                        int idle;
                        output.append("");
                        // Example: a 1 at index 3 followed by the ASCII digits 2,0,4,5,7 gives
                        // "120457", since each digit byte minus '0' is appended as its number.
                        if (data[3] == 1) {
                            output.append(data[3]);
                            for (idle = 4; idle < 9; ++idle) {
                                output.append(Integer.toString(data[idle] - '0'));
                            }
                            break;
                        }
                        // StringBuilder.append(byte) writes the decimal value, so bytes
                        // 2,0,0,1,5,3 give "200153".
                        if (data[3] == 2) {
                            for (idle = 3; idle < 9; ++idle) {
                                output.append(data[idle]);
                            }
                            break;
                        } else {
                            for (idle = 3; idle < 9; ++idle) {
                                output.append(data[idle]);
                            }
                            break;
                        }
                    }
                    case 9: {
                        if (data.length < 5) {
                            return;
                        }
                        output.append("");
                        // Both bytes are appended as decimal numbers with no separator, so 1 and
                        // 25 give "125".
                        output.append(data[3]);
                        output.append(data[4]);
                        break;
                    }
                    case 68: {
                        if (data.length < 9) {
                            return;
                        }
                        output.append("");
                        // Bytes are read as characters, and a decimal point follows index 5, which
                        // leaves three decimals. Example: "001234" gives "1.234" and "012345"
                        // gives "12.345".
                        for (int i = 3; i < 9; ++i) {
                            String mm = Character.toString((char) data[i]);
                            // Only leading zeros are dropped: a zero after a non-zero first digit stays.
                            if (i >= 5 || data[3] != '0' || mm.compareTo("0") != 0) {
                                output.append(mm);
                                if (i == 5) {
                                    output.append(".");
                                }
                            }
                        }
                        // Text beginning with MERR is dropped and not broadcast.
                        if (output.toString().startsWith("MERR")) {
                            return;
                        }
                        break;
                    }
                    default:
                        return;
                }
                // Receivers get the text under this extra, with the action the caller passed in.
                intent.putExtra("com.brimedex.bluetooth.le.EXTRA_DATA", output.toString());
                sendBroadcast(intent);
            }
        }
    }

    final void broadcastAction(String action) {
        sendBroadcast(new Intent(action));
    }

    /**
     * Needs both initialize and connect first; otherwise it only logs a warning.
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.writeCharacteristic(characteristic);
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        // The client characteristic configuration descriptor switches notifications on the device.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        // A characteristic without this descriptor gets only the local setting.
        if (descriptor != null) {
            if (enabled) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            } else {
                descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }
            bluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * Fetches the manager once but re-reads the adapter on every call. Returns false when either
     * is missing, and connect then refuses.
     */
    public boolean initialize() {
        if (this.bluetoothManager == null) {
            this.bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (this.bluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        this.bluetoothAdapter = this.bluetoothManager.getAdapter();
        if (this.bluetoothAdapter != null) {
            return true;
        }
        Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
        return false;
    }

    public boolean connect(String address) {
        if (bluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // Closes any earlier connection first, so one GATT client is held at a time. autoConnect
        // false connects directly instead of waiting for the device to appear.
        close();
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        Log.d(TAG, "Trying to create a new connection.");
        bluetoothDeviceAddress = address;
        connectionState = BluetoothProfile.STATE_CONNECTING;
        return true;
    }

    public void disconnect() {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // Only asks for a disconnect; the GATT object stays open until close.
        bluetoothGatt.disconnect();
    }

    public void close() {
        Log.i(TAG, "Close GATT server.");
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            // Clearing the field makes later writes, disconnects and service queries return early.
            bluetoothGatt = null;
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        if (bluetoothGatt == null) {
            // Null rather than an empty list before connect or after close.
            return null;
        }
        return bluetoothGatt.getServices();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Called when every client has unbound, so the connection is released with the last
        // binding.
        close();
        return super.onUnbind(intent);
    }
}
