package com.brimedex.aperuler.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Takes the bound BluetoothLeService, initialises it and connects to the stored meter, if any.
 */
class BleServiceConnection implements ServiceConnection {

    final BleManager manager;

    BleServiceConnection(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        manager.bluetoothService = ((BleServiceBinder) service).getService();
        if (!manager.bluetoothService.initialize()) {
            Log.e(BluetoothLeService.TAG, "Unable to initialize Bluetooth");
            return;
        }
        // With no stored address connect only logs and returns false.
        manager.bluetoothService.connect(SettingsManager.getInstance().getBleAddress());
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        manager.bluetoothService = null;
    }
}
