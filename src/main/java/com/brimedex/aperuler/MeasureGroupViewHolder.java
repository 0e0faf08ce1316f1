/*
 * Caches the name, count, creation-date and action-button views of one group row.
 * MeasureGroupAdapter fills them and attaches listeners on each bind.
 */
package com.brimedex.aperuler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

class MeasureGroupViewHolder extends RecyclerView.ViewHolder {
    /**
     * Opens the row's action sheet through GroupActionClickListener.
     */
    ImageButton actionButton;
    final MeasureGroupAdapter adapter;
    TextView countView;
    TextView createTimeView;
    TextView nameView;

    public MeasureGroupViewHolder(MeasureGroupAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.nameView = (TextView) view.findViewById(R.id.measure_group_name);
        this.countView = (TextView) view.findViewById(R.id.measure_group_count);
        this.createTimeView = (TextView) view.findViewById(R.id.measure_group_create_time);
        this.actionButton = (ImageButton) view.findViewById(R.id.btn_measure_group_action);
    }
}
