package com.brimedex.aperuler.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the service's GATT broadcasts: keeps the connection state in SettingsManager, looks up
 * the characteristics once services are discovered and hands received data to the manager.
 */
class GattEventReceiver extends BroadcastReceiver {

    final BleManager manager;

    GattEventReceiver(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.brimedex.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            // The link may have dropped and the service closed before this broadcast arrived; the
            // disconnect broadcast behind it then sets the state.
            if (manager.bluetoothService.bluetoothGatt == null) return;
            manager.connected = true;
            manager.deviceName = manager.bluetoothService.bluetoothGatt.getDevice().getName();
            SettingsManager.getInstance().setConnectionState(1);
        } else if ("com.brimedex.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            manager.connected = false;
            SettingsManager.getInstance().setConnectionState(0);
        } else if ("com.brimedex.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            manager.discoverCharacteristics(manager.bluetoothService.getSupportedGattServices());
        } else if ("com.brimedex.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            manager.handleData(intent.getStringExtra("com.brimedex.bluetooth.le.EXTRA_DATA"));
        }
    }
}
