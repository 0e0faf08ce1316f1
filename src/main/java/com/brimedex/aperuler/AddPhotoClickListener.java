/*
 * Forwards clicks on the add-photo button to MarkPhotoFragment, which then shows the bottom sheet
 * for adding a photo.
 */
package com.brimedex.aperuler;

import android.view.View;

class AddPhotoClickListener implements View.OnClickListener {

    final MarkPhotoFragment fragment;

    AddPhotoClickListener(MarkPhotoFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.showAddPhotoSheet();
    }
}
