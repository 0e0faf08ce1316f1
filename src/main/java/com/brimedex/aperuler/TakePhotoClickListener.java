/*
 * Starts a camera capture through MarkPhotoFragment, then closes the add-photo bottom sheet that
 * held the button.
 */
package com.brimedex.aperuler;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {

    final MarkPhotoFragment fragment;

    TakePhotoClickListener(MarkPhotoFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        fragment.takePhoto();
        fragment.bottomSheet.dismiss();
    }
}
