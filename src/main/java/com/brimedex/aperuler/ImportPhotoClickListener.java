/*
 * Starts picking a photo from the gallery through MarkPhotoFragment, then closes the add-photo
 * bottom sheet that held the button.
 */
package com.brimedex.aperuler;

import android.view.View;

class ImportPhotoClickListener implements View.OnClickListener {

    final MarkPhotoFragment fragment;

    ImportPhotoClickListener(MarkPhotoFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        fragment.pickPhotoFromGallery();
        fragment.bottomSheet.dismiss();
    }
}
