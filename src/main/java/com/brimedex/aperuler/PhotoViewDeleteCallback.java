/*
 * Confirmation handler that reloads the photo from the database by the activity's photoId, hands
 * that record to PhotoManager for deletion, and then finishes the activity.
 */
package com.brimedex.aperuler;

import com.brimedex.aperuler.model.Photo;
import com.brimedex.aperuler.util.ConfirmListener;
import com.brimedex.aperuler.util.DatabaseManager;
import com.brimedex.aperuler.util.PhotoManager;

class PhotoViewDeleteCallback implements ConfirmListener {
    final PhotoViewActivity activity;

    PhotoViewDeleteCallback(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Photo p = DatabaseManager.getInstance().getPhotoDetail(this.activity.photoId);
        PhotoManager.getInstance().deletePhoto(p);
        this.activity.finish();
    }
}
