/*
 * Stand-in for the old Aliyun OSS SDK's OSSServiceProvider (com.alibaba.sdk.android.oss, cloud
 * storage, not served); plain stand-in written from the app's calls.
 */
package com.alibaba.sdk.android.oss;

public class OSSServiceProvider {
    private static OSSService service = null;

    public static OSSService getService() {
        if (service == null) {
            service = new OSSService();
        }
        return service;
    }
}
