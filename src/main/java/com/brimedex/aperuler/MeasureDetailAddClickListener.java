package com.brimedex.aperuler;

import android.view.View;

class MeasureDetailAddClickListener implements View.OnClickListener {

    final MeasureDetailActivity activity;

    MeasureDetailAddClickListener(MeasureDetailActivity c) {
        activity = c;
    }

    @Override
    public void onClick(View view) {
        // Opens the dialog for adding a new measurement.
        activity.showAddDialog();
    }
}
