/*
 * Forwards a row tap to the adapter's action listener with the position captured at bind. It is
 * attached only while that listener is non-null.
 */
package com.brimedex.aperuler;

import android.view.View;

/**
 * <p>功能：测量详单项目点击事件的监听者</p>
 */
class MeasureDetailClickListener implements View.OnClickListener {
    final MeasureDetailAdapter adapter;
    final int position;

    MeasureDetailClickListener(MeasureDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onItemClick(v, this.position);
    }
}
