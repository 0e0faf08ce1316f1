package com.brimedex.aperuler.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Recognises a meter among the scanned devices by its name starting with the brand, then stores
 * its address, stops the scan and connects to it.
 */
class BleScanCallback implements BluetoothAdapter.LeScanCallback {

    final BleManager manager;

    BleScanCallback(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String name = device.getName();
        if (name != null && name.startsWith(manager.brand)) {
            SettingsManager.getInstance().saveBleAddress(device.getAddress());
            manager.scanLeDevice(false);
            manager.bluetoothService.connect(device.getAddress());
        }
    }
}
