/*
 * Forwards a row long press to the adapter's action listener with the bound position. It returns
 * true so the press is consumed and no click follows it.
 */
package com.brimedex.aperuler;

import android.view.View;

/**
 * <p>功能：测量详单项目长按事件的监听者</p>
 */
class MeasureDetailLongClickListener implements View.OnLongClickListener {
    final MeasureDetailAdapter adapter;
    final int position;

    MeasureDetailLongClickListener(MeasureDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        this.adapter.listener.onItemLongClick(v, this.position);
        return true;
    }
}
