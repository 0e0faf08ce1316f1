/*
 * Dialog builder that both creates and renames groups. onBuildDone pre-fills the name field when
 * editing. The positive action trims the name to 12 characters and calls addGroup or renameGroup
 * on the fragment's adapter. isNewGroup picks the path, and groupIndex is read only when editing.
 */
package com.brimedex.aperuler;

import android.view.ViewGroup;

import com.brimedex.aperuler.model.MeasureGroup;
import com.rey.material.widget.EditText;

/**
 * <p>功能：测量记录组对话框</p>
 */
class MeasureGroupDialog extends com.rey.material.app.SimpleDialog.Builder {
    final MeasureFragment fragment;
    final int groupIndex;
    final boolean isNewGroup;

    MeasureGroupDialog(MeasureFragment fragment, int styleId, boolean isNewGroup, int groupIndex) {
        super(styleId);
        this.fragment = fragment;
        this.isNewGroup = isNewGroup;
        this.groupIndex = groupIndex;
    }

    @Override
    protected void onBuildDone(com.rey.material.app.Dialog builder) {
        // Stretches the dialog to full width, with its height fitted to the content.
        builder.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only an existing group has a name to pre-fill; a new group starts with an empty field.
        if (!this.isNewGroup) {
            ((EditText) getDialog().findViewById(R.id.input_measure_group_name)).setText(((MeasureGroup) this.fragment.groups.get(this.groupIndex)).getName());
        }
    }

    @Override
    public void onPositiveActionClicked(com.rey.material.app.DialogFragment dialog) {
        // An empty name keeps the dialog open, because super.onPositiveActionClicked is called
        // only when the name is non-empty.
        String groupName = ((EditText) dialog.getDialog().findViewById(R.id.input_measure_group_name)).getText().toString();
        if (!groupName.isEmpty()) {
            // 组名最多保留12个字符
            if (groupName.length() > 12) {
                // Example: a 15-character name keeps its first 12 characters, while a name of 12
                // or fewer is kept whole.
                groupName = groupName.substring(0, 12);
            }
            if (this.isNewGroup) {
                this.fragment.groupAdapter.addGroup(groupName);
            } else {
                this.fragment.groupAdapter.renameGroup(this.groupIndex, groupName);
            }
            // Reached only after the add or rename has been applied, so the dialog closes only
            // once the change has been made.
            super.onPositiveActionClicked(dialog);
        }
    }

    @Override
    public void onNegativeActionClicked(com.rey.material.app.DialogFragment dialog) {
        super.onNegativeActionClicked(dialog);
    }
}
