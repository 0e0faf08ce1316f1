/*
 * Reacts to the GATT broadcasts the fragment registers for by reading the current connection state
 * from the settings singleton, then letting the fragment swap its top panel to match. The intent's
 * action and extras are not read, so service discovery and disconnection are handled alike.
 */
package com.brimedex.aperuler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brimedex.aperuler.util.SettingsManager;

/**
 * <p>功能：MeasureFragment中处理GATT广播的接收者</p>
 */
class GattBroadcastReceiver extends BroadcastReceiver {
    final MeasureFragment fragment;

    GattBroadcastReceiver(MeasureFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.switchTopFragment(SettingsManager.getInstance().getConnectionState());
    }
}
