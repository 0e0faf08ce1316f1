package com.brimedex.aperuler;

import android.view.ViewGroup;

class DeleteDialogCallback extends com.rey.material.a.u {

    final MarkPhotoFragment fragment;

    DeleteDialogCallback(MarkPhotoFragment f, int defStyleRes) {
        super(defStyleRes);
        fragment = f;
    }

    @Override
    protected void a(com.rey.material.a.h dialog) {
        // The dialog spans the full width and wraps its height.
        dialog.a(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void a(com.rey.material.a.p dialog) {
        // Positive button: deletes the selected photos, which also ends the action mode.
        fragment.deleteSelectedPhotos();
        super.a(dialog);
    }

    @Override
    public void b(com.rey.material.a.p dialog) {
        // Negative button: leaves selection mode without deleting anything.
        fragment.exitSelectionMode();
        super.b(dialog);
    }
}
