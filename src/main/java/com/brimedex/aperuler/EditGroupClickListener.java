/*
 * Handles the edit button in a group's action sheet. It opens the group dialog in rename mode
 * (isNew false) for the captured index, then closes the sheet.
 */
package com.brimedex.aperuler;

import android.view.View;

/**
 * <p>功能：编辑项目项的监听者</p>
 */
class EditGroupClickListener implements View.OnClickListener {
    final int groupIndex;
    final MeasureFragment fragment;

    EditGroupClickListener(MeasureFragment fragment, int groupIndex) {
        this.fragment = fragment;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showGroupDialog(false, this.groupIndex);
        this.fragment.bottomSheet.dismiss();
    }
}
