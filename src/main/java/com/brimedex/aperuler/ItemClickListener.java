package com.brimedex.aperuler;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener that closes the drawer and selects the clicked item
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

  /**
   * The main page activity
   */
  final MainActivity activity;

  ItemClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
    // Close the drawer
    activity.drawerLayout.closeDrawers();

    // Select the item
    activity.showPage(pos);
  }
}
