/*
 * Holds one history row's view and caches its text view, which MeasureHistoryAdapter fills with a
 * reading on each bind.
 */
package com.brimedex.aperuler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

class HistoryViewHolder extends RecyclerView.ViewHolder {

    final MeasureHistoryAdapter adapter;
    TextView historyText;

    public HistoryViewHolder(MeasureHistoryAdapter a, View layout){
        super(layout);
        adapter = a;
        historyText = (TextView) layout.findViewById(R.id.measure_history);
    }
}
