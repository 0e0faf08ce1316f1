package com.brimedex.aperuler;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.brimedex.aperuler.util.ShareManager;
import com.brimedex.aperuler.util.UiHelper;

class ImageLoadCallback extends com.b.a.b.f.c {
    final InfoFragment owner;

    ImageLoadCallback(InfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        ShareManager.getInstance().shareWebpage(owner.shareParts[0], loadedImage,
                owner.shareParts[2], owner.shareParts[3], owner.shareMode);
        UiHelper.getInstance().dismissProgressDialog();
    }

    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
        UiHelper.getInstance().dismissProgressDialog();
        Toast.makeText(owner.i(), failReason.a().getMessage(), Toast.LENGTH_SHORT).show();
    }
}
