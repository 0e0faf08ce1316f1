/*
 * Stand-in for the old Aliyun OSS SDK's OSSBucket (com.alibaba.sdk.android.oss, not served),
 * written from the app's calls: a named bucket and the token generator that signs its requests.
 */
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.model.TokenGenerator;

public class OSSBucket {
    private final String bucketName;
    private final TokenGenerator tokenGenerator;

    public OSSBucket(String bucketName, TokenGenerator tokenGenerator) {
        this.bucketName = bucketName;
        this.tokenGenerator = tokenGenerator;
    }

    public String getBucketName() {
        return bucketName;
    }

    TokenGenerator getTokenGenerator() {
        return tokenGenerator;
    }
}
