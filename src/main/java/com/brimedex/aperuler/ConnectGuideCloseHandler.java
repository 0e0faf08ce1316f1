package com.brimedex.aperuler;

import android.os.Handler;
import android.os.Message;

/**
 * Stops the guide's timer and closes the guide, a second after the connection succeeded.
 */
class ConnectGuideCloseHandler implements Handler.Callback {
    final ConnectGuideActivity activity;

    ConnectGuideCloseHandler(ConnectGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        this.activity.timer.cancel();
        this.activity.timer.purge();
        // Cleared so the timer is not cancelled twice; the activity must not reuse it without
        // making a new one.
        this.activity.timer = null;
        this.activity.closeActivity();
        return false;
    }
}
