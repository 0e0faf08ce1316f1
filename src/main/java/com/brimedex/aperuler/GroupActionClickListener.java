/*
 * Opens the fragment's action sheet (delete, edit, share) for the group row at the position
 * captured when the row was bound.
 */
package com.brimedex.aperuler;

import android.view.View;

/**
 * <p>功能：项目项的监听者</p>
 */
class GroupActionClickListener implements View.OnClickListener {
    final MeasureGroupAdapter adapter;
    final int position;

    GroupActionClickListener(MeasureGroupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.fragment.showGroupActionSheet(v, this.position);
    }
}
