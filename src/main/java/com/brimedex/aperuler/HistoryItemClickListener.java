/*
 * Opens the edit dialog for one history entry, using the position fixed when the row was bound.
 */
package com.brimedex.aperuler;

import android.view.View;

class HistoryItemClickListener implements View.OnClickListener {

    final MeasureHistoryAdapter adapter;
    final int position;

    HistoryItemClickListener(MeasureHistoryAdapter a, int p){
        adapter = a;
        position = p;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.showEditDialog(position);
    }
}
