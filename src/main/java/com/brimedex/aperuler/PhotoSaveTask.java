/*
 * Background task that writes a bitmap in one of two modes chosen by the activity's saving flag.
 * When saving is set, it stores the full bitmap in the gallery as a PNG named from the group and
 * photo ids, and reports the result on the UI thread. Otherwise it crops away fully transparent
 * borders and stores the result in the cache without reporting.
 */
package com.brimedex.aperuler;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.brimedex.aperuler.util.PhotoManager;

class PhotoSaveTask extends AsyncTask<Bitmap, Integer, Boolean> {
    final PhotoViewActivity activity;

    PhotoSaveTask(PhotoViewActivity photoViewActivity) {
        this.activity = photoViewActivity;
    }

    protected Boolean saveBitmap(Bitmap... bitmapParams) {
        Bitmap bitmap = bitmapParams[0];
        if(this.activity.saving) {
            String filename = String.format("ApeRuler-%d-%d.png", new Object[] {Integer.valueOf(this.activity.photo.getGroupId()), Integer.valueOf(this.activity.photo.getId())});
            return Boolean.valueOf(PhotoManager.getInstance().saveToGallery(bitmap, filename));
        }

        // Crop to the bounds of the non-transparent pixels.
        int left = bitmap.getWidth();
        // The bounds start past the opposite edges, so a fully transparent bitmap leaves right at
        // -1 and is saved uncropped.
        int right = -1;
        int bottom = -1;
        int top = bitmap.getHeight();

        for(int y = 0; y < bitmap.getHeight(); y++) {
            for(int x = 0; x < bitmap.getWidth(); x++) {
                // The top byte of an ARGB pixel is alpha; any nonzero alpha counts as content.
                if(((bitmap.getPixel(x, y) >> 24) & 0xFF) > 0) {
                    left = x < left ? x : left;
                    right = x > right ? x : right;
                    top = y < top ? y : top;
                    bottom = y > bottom ? y : bottom;
                }
            }
        }

        if(right > left && bottom > top) {
            // Content spanning x 10–20 and y 5–8 gives an 11 by 4 crop at (10, 5); content in a
            // single row or column is not cropped.
            bitmap = Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
        }
        return Boolean.valueOf(PhotoManager.getInstance().saveToCache(bitmap,
                this.activity.photo.getGroupId(), this.activity.photo.getFileName()));
    }

    protected void onSaveResult(Boolean saveFlag) {
        if(this.activity.saving) {
            this.activity.showSaveResult(saveFlag);
            this.activity.saving = false;
        }
    }

    @Override
    protected Boolean doInBackground(Bitmap... bitmaps) {
        return this.saveBitmap(bitmaps);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        this.onSaveResult(result);
    }
}
