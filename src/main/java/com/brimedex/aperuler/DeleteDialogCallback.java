/*
 * Builds the confirmation dialog for batch photo deletion and sends its buttons back to
 * MarkPhotoFragment. Confirming deletes the selected photos, and cancelling leaves selection mode
 * with nothing deleted.
 */
package com.brimedex.aperuler;

import android.view.ViewGroup;

class DeleteDialogCallback extends com.rey.material.app.SimpleDialog.Builder {

    final MarkPhotoFragment fragment;

    DeleteDialogCallback(MarkPhotoFragment f, int defStyleRes) {
        super(defStyleRes);
        fragment = f;
    }

    @Override
    protected void onBuildDone(com.rey.material.app.Dialog dialog) {
        // Stretches the dialog to the full screen width, with its height following the content.
        dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onPositiveActionClicked(com.rey.material.app.DialogFragment dialog) {
        fragment.deleteSelectedPhotos();
        // The fragment deletes first, then the builder's default click handling runs.
        super.onPositiveActionClicked(dialog);
    }

    @Override
    public void onNegativeActionClicked(com.rey.material.app.DialogFragment dialog) {
        fragment.exitSelectionMode();
        super.onNegativeActionClicked(dialog);
    }
}
