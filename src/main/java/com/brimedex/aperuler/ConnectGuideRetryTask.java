package com.brimedex.aperuler;

import java.util.TimerTask;

/**
 * Timer task that hands each retry to the activity's handler on its thread.
 */
class ConnectGuideRetryTask extends TimerTask {
    final ConnectGuideActivity activity;

    ConnectGuideRetryTask(ConnectGuideActivity connectGuideActivity) {
        this.activity = connectGuideActivity;
    }

    @Override
    public void run() {
        this.activity.retryHandler.sendEmptyMessage(0);
    }
}
