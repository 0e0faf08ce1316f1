/*
 * Confirmation callback that, once the user agrees, tells the detail activity to delete the
 * measurements that are currently selected.
 */
package com.brimedex.aperuler;

import com.brimedex.aperuler.util.ConfirmListener;

/**
 * <p>功能：确认对话框的回调，确认后交给MeasureDetailActivity处理</p>
 */
class MeasureDetailCallback implements ConfirmListener {
    final MeasureDetailActivity activity;

    MeasureDetailCallback(MeasureDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.deleteSelected();
    }
}
