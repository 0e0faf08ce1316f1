/*
 * Receives each finished image load, crops the bitmap to a circle with a 2-pixel ring through
 * PhotoManager.toCircleBitmap, and shows that one result in up to two image views.
 */
package com.brimedex.aperuler.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class DualImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final ImageView firstView;
    final ImageView secondView;
    final PhotoManager owner;

    DualImageListener(PhotoManager owner, ImageView firstView, ImageView secondView)
    {
        this.owner = owner;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null loaded bitmap makes toCircleBitmap return null, so both views are then given a
        // null bitmap.
        Bitmap rounded = PhotoManager.toCircleBitmap(loadedImage, 2);
        // Either view may be null and is then skipped.
        if (firstView != null) {
            firstView.setImageBitmap(rounded);
        }
        if (secondView != null) {
            secondView.setImageBitmap(rounded);
        }
    }
}
