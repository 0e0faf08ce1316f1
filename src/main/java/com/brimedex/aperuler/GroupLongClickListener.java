/*
 * Long-click handler for group rows that does nothing and returns false, so the long press is left
 * unconsumed.
 */
package com.brimedex.aperuler;

import android.view.View;

/**
 * <p>功能：项目项长按事件的监听者</p>
 */
class GroupLongClickListener implements View.OnLongClickListener {
    final MeasureGroupAdapter adapter;

    GroupLongClickListener(MeasureGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
