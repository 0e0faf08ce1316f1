/*
 * Holds the description, value and checkbox views of one measurement row, so binding needs no
 * repeated view lookups.
 */
package com.brimedex.aperuler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

class MeasureDetailViewHolder extends RecyclerView.ViewHolder {
    final MeasureDetailAdapter adapter;
    CheckBox checkBox;
    TextView descriptionView;
    TextView valueView;

    public MeasureDetailViewHolder(MeasureDetailAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.descriptionView = (TextView) view.findViewById(R.id.measure_description);
        this.valueView = (TextView) view.findViewById(R.id.measure_value);
        this.checkBox = (CheckBox) view.findViewById(R.id.measure_checkbox);
        // Starts hidden; bindDetailViewHolder sets the visibility again on every bind, depending
        // on selection mode.
        this.checkBox.setVisibility(View.GONE);
    }
}
