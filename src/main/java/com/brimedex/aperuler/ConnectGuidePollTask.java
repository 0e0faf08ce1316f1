/*
 * Timer task that checks the saved connection state on each run and posts to one of the guide
 * activity's two handlers. The counter advances only on unconnected polls and is compared before
 * it is incremented, so from a start of 0 the timeout is first posted on the 102nd such poll.
 */
package com.brimedex.aperuler;

import com.brimedex.aperuler.util.SettingsManager;

import java.util.TimerTask;

class ConnectGuidePollTask extends TimerTask {
    final ConnectGuideActivity activity;

    ConnectGuidePollTask(ConnectGuideActivity connectGuideActivity) {
        this.activity = connectGuideActivity;
    }

    @Override
    public void run() {
        // Report the connection, or give up after more than 100 polls.
        if (SettingsManager.getInstance().getConnectionState() == 1) {
            this.activity.connectedHandler.sendEmptyMessage(0);
        } else if (this.activity.m_tickCount++ > 100) {
            this.activity.timeoutHandler.sendEmptyMessage(0);
        }
    }
}
