/*
 * Long presses on history rows are not handled: returning false leaves the event unconsumed.
 */
package com.brimedex.aperuler;

import android.view.View;

class HistoryItemLongClickListener implements View.OnLongClickListener {

    final MeasureHistoryAdapter adapter;

    HistoryItemLongClickListener(MeasureHistoryAdapter a){
        adapter = a;
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }
}
