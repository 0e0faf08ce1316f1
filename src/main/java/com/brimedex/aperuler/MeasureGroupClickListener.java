/*
 * Handles a tap on one measure-group row by passing that row's position, fixed when the row was
 * bound, to the activity's finishWithPosition.
 */
package com.brimedex.aperuler;

import android.view.View;

class MeasureGroupClickListener implements View.OnClickListener {
    final SelectMeasureGroupAdapter adapter;
    final int position;

    MeasureGroupClickListener(SelectMeasureGroupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.finishWithPosition(this.position);
    }
}
