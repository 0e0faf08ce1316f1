/*
 * Handles the connection timeout message by stopping the activity's timer and switching
 * ConnectGuideActivity into its failure state.
 */
package com.brimedex.aperuler;

import android.os.Handler;
import android.os.Message;

class ConnectGuideTimeoutCallback implements Handler.Callback {

    final ConnectGuideActivity activity;

    ConnectGuideTimeoutCallback(ConnectGuideActivity a){
        activity = a;
    }

    @Override
    public boolean handleMessage(Message message) {
        activity.timer.cancel();
        activity.timer.purge();
        activity.setState(activity.STATE_FAILURE);
        // Returning false lets the Handler go on to its own handleMessage for this message.
        return false;
    }
}
