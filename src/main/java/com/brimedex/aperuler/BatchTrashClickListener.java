/*
 * Forwards clicks on the batch trash button to MarkPhotoFragment, which asks for confirmation
 * before deleting the selected photos.
 */
package com.brimedex.aperuler;

import android.view.View;

class BatchTrashClickListener implements View.OnClickListener {

    final MarkPhotoFragment fragment;

    BatchTrashClickListener(MarkPhotoFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.showDeleteDialog();
    }
}
