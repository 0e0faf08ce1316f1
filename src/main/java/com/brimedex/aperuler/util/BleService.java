package com.brimedex.aperuler.util;

import android.os.Binder;

/**
 * Handed to bound clients so they can reach the BluetoothLeService instance.
 */
public class BleService extends Binder {

    final BluetoothLeService service;

    public BleService(BluetoothLeService service) {
        this.service = service;
    }

    BluetoothLeService getService() {
        return service;
    }
}
