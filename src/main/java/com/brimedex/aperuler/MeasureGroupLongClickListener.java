/*
 * Long-press handler for measure-group rows that does nothing and returns false, so the press is
 * not consumed.
 */
package com.brimedex.aperuler;

import android.view.View;

class MeasureGroupLongClickListener implements View.OnLongClickListener {
    final SelectMeasureGroupAdapter adapter;

    MeasureGroupLongClickListener(SelectMeasureGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }
}
