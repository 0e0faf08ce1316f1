/*
 * Opens the fragment's new-group dialog whenever the floating add button is tapped.
 */
package com.brimedex.aperuler;

import android.view.View;

/**
 * <p>功能：添加测量记录组 FAB的监听者</p>
 */
class FabClickListener implements View.OnClickListener {
    final MeasureFragment fragment;

    FabClickListener(MeasureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.showNewGroupDialog();
    }
}
