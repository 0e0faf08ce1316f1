/*
 * Routes taps and long presses on measure detail rows. A long press starts the activity's action
 * mode and selects the row; a tap selects while that mode is on and otherwise opens the edit
 * dialog.
 */
package com.brimedex.aperuler;

import android.view.View;

class MeasureDetailItemListener implements MeasureDetailActionListener {

    final MeasureDetailActivity activity;

    MeasureDetailItemListener(MeasureDetailActivity a) {
        activity = a;
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Long presses while the mode is already active are ignored, so they select nothing.
        if(activity.actionMode == null) {
            activity.actionMode = activity.startActionMode(activity);
            activity.selectItem(position);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (activity.actionMode != null) {
            activity.selectItem(position);
        } else {
            activity.showEditDialog(false, position);
        }
    }
}
