/*
 * Opens the detail screen for the tapped group row. It uses the position captured at bind time to
 * look the group up in the fragment's list.
 */
package com.brimedex.aperuler;

import android.view.View;

/**
 * <p>功能：项目项的监听者</p>
 */
class GroupClickListener implements View.OnClickListener {
    final MeasureGroupAdapter adapter;
    final int position;

    GroupClickListener(MeasureGroupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.fragment.openGroup(view, this.position);
    }
}
