package com.brimedex.aperuler;

import java.util.TimerTask;

/**
 * Timer task that hands over to the activity's retry handler on its thread, which closes the guide.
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
