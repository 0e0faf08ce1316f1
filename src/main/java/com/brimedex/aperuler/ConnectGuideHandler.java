package com.brimedex.aperuler;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

/**
 * Handler that updates the guide state and schedules the close task
 */
class ConnectGuideHandler implements Handler.Callback {

  /**
   * The connect guide activity instance
   */
  final ConnectGuideActivity activity;

  ConnectGuideHandler(ConnectGuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Show the success state
		activity.setState(activity.STATE_SUCCESS);

		// Cancel all running tasks
		activity.timer.cancel();
		// A cancelled Timer cannot be reused, so a new one is created.
		activity.timer.purge();

		// Schedule the close task
		activity.timer = new Timer();
		// Close the guide after 1000 ms; returning false lets the Handler run its own handling too.
		activity.timer.schedule(new ConnectGuideCloseTask(activity), 1000);
    return false;
  }
}
