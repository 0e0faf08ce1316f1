package com.brimedex.aperuler;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener of the drawer's secondary list, which opens the help or the shop page
 */
class SecondaryItemClickListener implements AdapterView.OnItemClickListener {

  /**
   * The main page activity
   */
  final MainActivity activity;

  SecondaryItemClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
    // Rows in the order onCreate adds them: 0 is help, 1 is purchase. Both handlers close the
    // drawer themselves.
    switch (pos) {
      case 0:
        activity.onGoToHelp(v);
        break;
      case 1:
        activity.onGoToShop(v);
        break;
      default:
        break;
    }
  }
}
