/*
 * Dialog builder for renaming the activity's photo: when built it fills the name field with the
 * current name, and on confirm it stores the edited name in the photo, the action bar title and
 * the database before closing.
 */
package com.brimedex.aperuler;

import android.view.ViewGroup;

import com.brimedex.aperuler.util.DatabaseManager;
import com.rey.material.widget.EditText;

class PhotoNameDialogCallback extends com.rey.material.app.SimpleDialog.Builder {
    final PhotoViewActivity activity;

    PhotoNameDialogCallback(PhotoViewActivity activity, int flags) {
        super(flags);
        this.activity = activity;
    }

    @Override
    protected void onBuildDone(com.rey.material.app.Dialog builder) {
        // Makes the dialog span the full width and only as tall as its content.
        builder.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        EditText photoNameInput = (EditText)this.getDialog().findViewById(R.id.input_photo_name);
        photoNameInput.setText(this.activity.photo.getName());
    }

    @Override
    public void onPositiveActionClicked(com.rey.material.app.DialogFragment dialog) {
        EditText photoNameInput = (EditText) dialog.getDialog().findViewById(R.id.input_photo_name);
        String text = photoNameInput.getText().toString();
        // An empty name is ignored and the dialog stays open, since super.onPositiveActionClicked
        // is not called.
        if(!text.isEmpty()) {
            if(text.length() > 12) {
                // Names keep at most 12 characters, so a 15-character entry keeps only its first
                // 12.
                text = text.substring(0, 12);
            }
            this.activity.photo.setName(text);
            this.activity.actionBar.setTitle(text);
            DatabaseManager.getInstance().updatePhotoDetail(this.activity.photo);
            // Called last, so the dialog closes only after the name has been saved.
            super.onPositiveActionClicked(dialog);
        }
    }

    @Override
    public void onNegativeActionClicked(com.rey.material.app.DialogFragment dialog) {
        super.onNegativeActionClicked(dialog);
    }
}
