/*
 * Receives taps and long presses on measurement rows, each forwarded with the row's adapter
 * position.
 */
package com.brimedex.aperuler;

import android.view.View;

/**
 * <p>功能：项目点击或者长按事件的监听者</p>
 */
public interface MeasureDetailActionListener {
    void onItemClick(View view, int i);

    void onItemLongClick(View view, int i);
}
