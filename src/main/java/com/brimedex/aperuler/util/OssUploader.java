/*
 * Uploads byte arrays to a single object storage bucket through the OSS SDK. init configures the
 * shared service with public-read objects, tokens from SignTokenGenerator, timeouts and the
 * bucket. It must run before upload, which names each object with a generated token and sends it
 * in the background.
 */
package com.brimedex.aperuler.util;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSData;

public class OssUploader {
    private static OssUploader instance = null;
    OSSService ossService = OSSServiceProvider.getService();
    private OSSBucket bucket;

    public static OssUploader getInstance() {
        if (instance == null) instance = new OssUploader();
        return instance;
    }

    public void init(Context context) {
        ossService.setApplicationContext(context);
        ossService.setGlobalDefaultHostId("oss-cn-beijing.aliyuncs.com");
        ossService.setGlobalDefaultACL(AccessControlList.PUBLIC_READ);
        ossService.setAuthenticationType(AuthenticationType.ORIGIN_AKSK);
        ossService.setGlobalDefaultTokenGenerator(new SignTokenGenerator(this));
        // Seeds the SDK clock with device time in seconds; for example, 12345000 ms becomes 12345.
        ossService.setCustomStandardTimeWithEpochSec(System.currentTimeMillis() / 1000);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectTimeout(30 * 1000);
        conf.setSocketTimeout(30 * 1000);
        // Timeouts are in milliseconds, 30 s each, and at most five uploads run at once.
        conf.setMaxConcurrentTaskNum(5);
        conf.setIsSecurityTunnelRequired(true);
        ossService.setClientConfiguration(conf);
        bucket = ossService.getOssBucket("mk-images");
    }

    /**
     * The object name comes from SecurityUtil.generateToken, and the call returns before the
     * upload ends; the outcome reaches callback.
     */
    public void upload(byte[] bytes, SaveCallback callback) {
        String filename = SecurityUtil.generateToken("app");
        OSSData file = ossService.getOssData(bucket, filename);
        file.setData(bytes, "raw");
        file.uploadInBackground(callback);
    }
}
