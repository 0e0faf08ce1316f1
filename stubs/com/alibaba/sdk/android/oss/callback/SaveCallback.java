/*
 * Stand-in for the old Aliyun OSS SDK's SaveCallback (com.alibaba.sdk.android.oss, not served),
 * written from the app's calls: told the progress and the end of OSSData.uploadInBackground, on
 * the main thread. objectKey is the key the data was stored under.
 */
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public abstract class SaveCallback {
    public abstract void onSuccess(String objectKey);

    public abstract void onProgress(String objectKey, int byteCount, int totalSize);

    public abstract void onFailure(String objectKey, OSSException ossException);
}
