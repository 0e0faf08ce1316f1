/*
 * Broadcast receiver that ignores the intent's contents and shows the settings fragment on the
 * activity for every broadcast it receives.
 */
package com.brimedex.aperuler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingReceiver extends BroadcastReceiver {
    final SettingActivity activity;

    SettingReceiver(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.showSettingsFragment();
    }
}
