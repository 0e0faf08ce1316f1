/*
 * Reacts to the main activity's navigation drawer. Only a finished opening has an effect: it asks
 * the shared UI helper to show guide 2 for that activity. State changes, sliding and closing are
 * ignored.
 */
package com.brimedex.aperuler;

import android.view.View;

import com.brimedex.aperuler.util.UiHelper;

/**
 * Listener for the drawer view state.
 */
class DrawerStateListener implements android.support.v4.widget.DrawerLayout.DrawerListener {

  /**
   * The main page activity
   */
  final MainActivity activity;

  DrawerStateListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDrawerStateChanged(int i) {}

  @Override
  public void onDrawerClosed(View drawerView) {}

  @Override
  public void onDrawerSlide(View drawerView, float slideOffset) {}

  /**
   * Runs once the drawer is fully open, not while it is sliding.
   */
  @Override
  public void onDrawerOpened(View drawerView) {
    UiHelper.getInstance().showGuide(2, activity);
  }
}
