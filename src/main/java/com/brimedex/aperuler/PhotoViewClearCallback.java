/*
 * Confirmation handler that clears the canvas annotations and then refreshes the activity, so the
 * cleared state is shown.
 */
package com.brimedex.aperuler;

import com.brimedex.aperuler.util.ConfirmListener;

class PhotoViewClearCallback implements ConfirmListener {
    final PhotoViewActivity activity;

    PhotoViewClearCallback(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.canvasView.clearAnnotations();
        this.activity.onRefresh();
    }
}
