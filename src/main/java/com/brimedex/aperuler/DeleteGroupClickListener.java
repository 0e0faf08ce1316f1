/*
 * Handles the delete button in a group's action sheet. It asks the fragment to show the delete
 * confirmation for the captured group index, then closes the sheet.
 */
package com.brimedex.aperuler;

import android.view.View;

/**
 * <p>功能：删除项目项的监听者</p>
 */
class DeleteGroupClickListener implements View.OnClickListener {
    final int groupIndex;
    final MeasureFragment fragment;

    DeleteGroupClickListener(MeasureFragment fragment, int groupIndex) {
        this.fragment = fragment;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onClick(View v) {
        this.fragment.confirmDeleteGroup(this.groupIndex);
        this.fragment.bottomSheet.dismiss();
    }
}
