package com.brimedex.aperuler;

import android.support.v7.widget.eb;
import android.support.v7.widget.fb;
import android.view.LayoutInflater;
import android.view.ViewGroup;

class MeasureHistoryAdapter extends eb {

    final MeasureHistoryFragment fragment;

    MeasureHistoryAdapter(MeasureHistoryFragment f){
        fragment = f;
    }

    @Override
    public fb a(ViewGroup parent, int viewType) {
        return this.createHistoryHolder(parent, viewType);
    }

    @Override
    public void a(fb holder, int position) {
        HistoryViewHolder historyHolder = (HistoryViewHolder) holder;
        this.bindHistoryHolder(historyHolder, position);
    }

    public void bindHistoryHolder(HistoryViewHolder holder, int position) {
        // The text comes from the fragment's descriptions list at the same position.
        holder.historyText.setText(fragment.descriptions.get(position));
        // Each bind creates a listener holding that bind's position, so a click edits that entry.
        holder.a.setOnClickListener(new HistoryItemClickListener(this, position));
        holder.a.setOnLongClickListener(new HistoryItemLongClickListener(this));
    }

    @Override
    public int a() {
        // The item count always matches descriptions, so its length drives the list.
        return fragment.descriptions.size();
    }

    public HistoryViewHolder createHistoryHolder(ViewGroup parent, int viewType) {
        HistoryViewHolder holder = new HistoryViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_measure_history, parent, false));
        return holder;
    }

    public void removeItem(int pos){
        // Removes from the shared list, then announces the removal so the list view stays in step.
        fragment.descriptions.remove(pos);
        e(pos);
    }
}
