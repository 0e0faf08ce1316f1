/*
 * Binds the activity's group list to RecyclerView rows, reading the list and a per-group count map
 * directly from the activity, so changes there appear only after the adapter is notified. Each
 * bind fills the name, the count text and the creation date, and attaches fresh click and
 * long-click listeners.
 */
package com.brimedex.aperuler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;

class SelectMeasureGroupAdapter extends RecyclerView.Adapter<SelectMeasureGroupViewHolder> {
    final SelectMeasureGroupActivity activity;

    SelectMeasureGroupAdapter(SelectMeasureGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.activity.groups.size();
    }

    @Override
    public SelectMeasureGroupViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return this.createMeasureGroupViewHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(SelectMeasureGroupViewHolder holder, int pos) {
        this.bindMeasureGroup(holder, pos);
    }

    public void bindMeasureGroup(SelectMeasureGroupViewHolder holder, int pos) {
        holder.nameText.setText(this.activity.groups.get(pos).getName());
        // The count is stored as text; "null" means the group has no measures.
        String distStr = (String) this.activity.groupsByName.get(String.valueOf(this.activity.groups.get(pos).getId()));
        // A missing map entry yields null, which parseInt rejects with NumberFormatException, as
        // it does any non-numeric text.
        Integer dist = 0;
        if(!"null".equals(distStr)) {
            dist = Integer.parseInt(distStr);
        }
        // A count of "0" also shows the no-size hint; "3" shows "3" followed by the measure_count
        // string.
        String sizeText = "null".equals(distStr) || dist == 0 ? this.activity.getResources().getString(R.string.no_size_hint) : distStr + this.activity.getResources().getString(R.string.measure_count);
        holder.sizeText.setText(sizeText);
        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd");
        // createTime is in seconds, so 86400 becomes 86400000 ms, which formats as 1970-01-02 in
        // UTC; the device's default time zone is used.
        String timestamp = sdfTime.format(1000 * Long.valueOf(this.activity.groups.get(pos).getCreateTime()));
        holder.createTimeText.setText(timestamp);
        // The click listener captures pos when the row is bound.
        holder.itemView.setOnClickListener(new MeasureGroupClickListener(this, pos));
        holder.itemView.setOnLongClickListener(new MeasureGroupLongClickListener(this));
    }

    public SelectMeasureGroupViewHolder createMeasureGroupViewHolder(ViewGroup parent, int viewType) {
        return new SelectMeasureGroupViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_select_measure_group, parent, false));
    }
}
