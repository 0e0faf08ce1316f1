/*
 * Stand-in for the old Aliyun OSS SDK's OSSService (com.alibaba.sdk.android.oss, cloud storage,
 * not served), written from the app's calls. It keeps the settings OssUploader.init hands it; the
 * buckets and objects it gives out store uploads in a local folder instead of the cloud (see
 * OSSData).
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSData;

public class OSSService {
    private Context context;
    private String hostId;
    private AccessControlList acl;
    private AuthenticationType authenticationType;
    private TokenGenerator tokenGenerator;
    /** Server time minus local time, in seconds. */
    private long timeOffsetSec = 0;
    private ClientConfiguration configuration;

    public void setApplicationContext(Context context) {
        this.context = context;
    }

    public void setGlobalDefaultHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setGlobalDefaultACL(AccessControlList acl) {
        this.acl = acl;
    }

    public void setAuthenticationType(AuthenticationType authenticationType) {
        this.authenticationType = authenticationType;
    }

    public void setGlobalDefaultTokenGenerator(TokenGenerator tokenGenerator) {
        this.tokenGenerator = tokenGenerator;
    }

    public void setCustomStandardTimeWithEpochSec(long epochSec) {
        this.timeOffsetSec = epochSec - System.currentTimeMillis() / 1000;
    }

    public void setClientConfiguration(ClientConfiguration configuration) {
        this.configuration = configuration;
    }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(bucketName, tokenGenerator);
    }

    public OSSData getOssData(OSSBucket bucket, String objectKey) {
        return new OSSData(bucket, objectKey, timeOffsetSec);
    }
}
