package com.brimedex.aperuler;

import android.view.View;

/**
 * Forward clicks on the drawer toggle to the main activity
 */
class DrawerToggleListener implements View.OnClickListener {

  /**
   * The main activity instance
   */
  final MainActivity activity;

  DrawerToggleListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Only forwards the click; the activity holds all toggle logic.
    activity.onDrawerToggleClicked(v);
  }
}
