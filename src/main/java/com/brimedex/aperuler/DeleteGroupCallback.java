/*
 * Deletes one measurement group once the user confirms: the index captured at construction is
 * passed to the fragment's group adapter, which removes the group from the shared list and the
 * database.
 */
package com.brimedex.aperuler;

import com.brimedex.aperuler.util.ConfirmListener;

/**
 * <p>功能：删除测量记录组时的回调</p>
 */
class DeleteGroupCallback implements ConfirmListener {
    final MeasureFragment fragment;
    final int groupIndex;

    DeleteGroupCallback(MeasureFragment fragment, int groupIndex) {
        this.fragment = fragment;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onConfirm() {
        this.fragment.groupAdapter.deleteGroup(this.groupIndex);
    }
}
