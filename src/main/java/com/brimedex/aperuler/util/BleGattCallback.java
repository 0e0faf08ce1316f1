/*
 * Relays GATT client events to the BluetoothLeService it was built with. Connection changes update
 * service.connectionState and broadcast action strings. A connect starts service discovery, whose
 * result arrives later in onServicesDiscovered. A disconnect broadcasts first and then closes the
 * service. Characteristic notifications are forwarded with their characteristic.
 */
package com.brimedex.aperuler.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

class BleGattCallback extends BluetoothGattCallback {

    /**
     * Shared target for every callback; its state, GATT handle and broadcast helpers are all
     * reached through it.
     */
    final BluetoothLeService service;

    BleGattCallback(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        String intentAction;
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            intentAction = "com.brimedex.bluetooth.le.ACTION_GATT_CONNECTED";
            // The state is assigned before the broadcast, so a receiver reading connectionState
            // sees the new value.
            service.connectionState = BluetoothProfile.STATE_CONNECTED;
            service.broadcastAction(intentAction);
            Log.i(BluetoothLeService.TAG, "Connected to GATT server.");
            // discoverServices is called on service.bluetoothGatt, not on the gatt argument, and
            // its boolean result (whether the request was started) is what gets logged.
            Log.i(BluetoothLeService.TAG, "Attempting to start service discovery:" +
                    service.bluetoothGatt.discoverServices());

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            intentAction = "com.brimedex.bluetooth.le.ACTION_GATT_DISCONNECTED";
            service.connectionState = BluetoothProfile.STATE_DISCONNECTED;
            Log.i(BluetoothLeService.TAG, "Disconnected from GATT server.");
            // The broadcast goes out before close(), so receivers are told of the disconnect
            // before resources are released.
            service.broadcastAction(intentAction);
            // Release resources on disconnect
            service.close();

        } else if (newState == BluetoothProfile.STATE_CONNECTING) {
            Log.i(BluetoothLeService.TAG, "Disconnecting from GATT server.");
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Only a successful discovery is broadcast; on any other status, listeners hear nothing
        // and the code only logs it.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.broadcastAction("com.brimedex.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        } else {
            Log.w(BluetoothLeService.TAG, "onServicesDiscovered received: " + status);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Every notification is forwarded under one action with the changed characteristic; the
        // gatt argument is ignored.
        service.broadcastUpdate("com.brimedex.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
    }
}
