/*
 * Upload callback that logs failure, progress and success to standard output. Only success reaches
 * the activity, which receives the uploaded path prefixed with a fixed image host through
 * addPhotoSnapshot; a failure is only logged.
 */
package com.brimedex.aperuler;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

class PhotoUploadCallback extends SaveCallback {
    final PhotoViewActivity activity;

    PhotoUploadCallback(PhotoViewActivity photoViewActivity) {
        this.activity = photoViewActivity;
    }

    @Override
    public void onFailure(String uploadFilePath, OSSException ossException) {
        System.out.println("[onFailure] - upload " + uploadFilePath + " failed!\n" + ossException.toString());
    }

    @Override
    public void onProgress(String uploadFilePath, int currentSize, int totalSize) {
        System.out.println("[onProgress] - current upload " + uploadFilePath + " bytes: " + currentSize + " in total: " + totalSize);
    }

    @Override
    public void onSuccess(String uploadFilePath) {
        System.out.println("[onSuccess] - " + uploadFilePath + " upload success!");
        this.activity.addPhotoSnapshot("http://images.example/" + uploadFilePath);
    }
}
