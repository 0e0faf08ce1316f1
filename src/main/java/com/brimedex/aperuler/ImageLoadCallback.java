/*
 * Finishes an image share: a successful load hands the bitmap and the owner fragment's share
 * fields to ShareManager, and a failed load shows the cause in a toast; both paths dismiss the
 * progress dialog.
 */
package com.brimedex.aperuler;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.brimedex.aperuler.util.ShareManager;
import com.brimedex.aperuler.util.UiHelper;

class ImageLoadCallback extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final InfoFragment owner;

    ImageLoadCallback(InfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Reads shareParts and shareMode from the fragment only when loading ends, so they must
        // stay set until then; entry 1 is not passed on.
        ShareManager.getInstance().shareWebpage(owner.shareParts[0], loadedImage,
                owner.shareParts[2], owner.shareParts[3], owner.shareMode);
        UiHelper.getInstance().dismissProgressDialog();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        UiHelper.getInstance().dismissProgressDialog();
        Toast.makeText(owner.getContext(), failReason.getCause().getMessage(), Toast.LENGTH_SHORT).show();
    }
}
