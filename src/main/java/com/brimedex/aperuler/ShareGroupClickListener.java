/*
 * Handles the share button in a group's action sheet. It closes the sheet first, then opens the
 * share dialog for the captured group index.
 */
package com.brimedex.aperuler;

import android.view.View;

/**
 * <p>功能：分享项目项的监听者</p>
 */
class ShareGroupClickListener implements View.OnClickListener {
    final int groupIndex;
    final MeasureFragment fragment;

    ShareGroupClickListener(MeasureFragment fragment, int groupIndex) {
        this.fragment = fragment;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onClick(View v) {
        this.fragment.bottomSheet.dismiss();
        this.fragment.showShareDialog(v, this.groupIndex);
    }
}
