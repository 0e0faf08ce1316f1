package com.brimedex.aperuler;

import java.util.TimerTask;

/**
 * Timer task that hands over to the activity's close handler on its thread, which closes the guide.
 */
class ConnectGuideCloseTask extends TimerTask {
    final ConnectGuideActivity activity;

    ConnectGuideCloseTask(ConnectGuideActivity connectGuideActivity) {
        this.activity = connectGuideActivity;
    }

    @Override
    public void run() {
        this.activity.closeHandler.sendEmptyMessage(0);
    }
}
