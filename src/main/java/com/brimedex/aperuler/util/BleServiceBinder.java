/*
 * Binder that gives bound clients the BluetoothLeService instance it was constructed with.
 */
package com.brimedex.aperuler.util;

import android.os.Binder;

public class BleServiceBinder extends Binder {

    final BluetoothLeService service;

    public BleServiceBinder(BluetoothLeService service) {
        this.service = service;
    }

    BluetoothLeService getService() {
        return service;
    }
}
