/*
 * Refreshes the main screen on a connection broadcast, reading the state and guide flag from
 * SettingsManager rather than from the intent.
 */
package com.brimedex.aperuler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brimedex.aperuler.util.SettingsManager;

class ConnectionStateReceiver
        extends BroadcastReceiver {
    final MainActivity activity;

    ConnectionStateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 when unbound, 0 when bound but not connected, 1 when connected; the hardware panel
        // and the toolbar both get this one value.
        int connectionState = SettingsManager.getInstance().getConnectionState();
        boolean needGuide = SettingsManager.getInstance().isNeedGuide();
        this.activity.showHardwareFragment(connectionState, needGuide);
        this.activity.updateToolbarStatus(connectionState);
    }
}
