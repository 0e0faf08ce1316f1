/*
 * Turns the fragment's list of readings into rows of a RecyclerView. Each bind fills the row's
 * text and attaches a click listener that carries that row's position, plus a long-click listener.
 * The list belongs to MeasureHistoryFragment, so the item count always follows it, and removeItem
 * is the only change this adapter makes to it.
 */
package com.brimedex.aperuler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

class MeasureHistoryAdapter extends RecyclerView.Adapter {

    final MeasureHistoryFragment fragment;

    MeasureHistoryAdapter(MeasureHistoryFragment f){
        fragment = f;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHistoryHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder historyHolder = (HistoryViewHolder) holder;
        this.bindHistoryHolder(historyHolder, position);
    }

    public void bindHistoryHolder(HistoryViewHolder holder, int position) {
        holder.historyText.setText(fragment.descriptions.get(position));
        // A new listener on each bind keeps the stored position in step with the row's current
        // place after removals shift rows.
        holder.itemView.setOnClickListener(new HistoryItemClickListener(this, position));
        holder.itemView.setOnLongClickListener(new HistoryItemLongClickListener(this));
    }

    @Override
    public int getItemCount() {
        return fragment.descriptions.size();
    }

    public HistoryViewHolder createHistoryHolder(ViewGroup parent, int viewType) {
        HistoryViewHolder holder = new HistoryViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_measure_history, parent, false));
        return holder;
    }

    public void removeItem(int pos){
        // Removes from the shared list, then announces the removal and rebinds the entries after it,
        // so their click listeners get their new positions.
        fragment.descriptions.remove(pos);
        notifyItemRemoved(pos);
        // Example: with 6 entries, removing position 1 leaves 5, so the range starts at 1 with a
        // count of 5 - 1 = 4, covering positions 1 to 4.
        notifyItemRangeChanged(pos, fragment.descriptions.size() - pos);
    }
}
