/*
 * Row holder for the measure-group list that looks up its name, size and creation-time text views
 * once, at construction, so binding only sets text; it also keeps a reference to its adapter.
 */
package com.brimedex.aperuler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

class SelectMeasureGroupViewHolder extends RecyclerView.ViewHolder {
    final SelectMeasureGroupAdapter adapter;

    TextView nameText;
    TextView createTimeText;
    TextView sizeText;

    public SelectMeasureGroupViewHolder(SelectMeasureGroupAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.nameText = (TextView)view.findViewById(R.id.select_measure_group_name);
        this.sizeText = (TextView)view.findViewById(R.id.select_measure_group_size);
        this.createTimeText = (TextView)view.findViewById(R.id.select_measure_group_create_time);
    }
}
