/*
 * Stand-in for the old Aliyun OSS SDK's AuthenticationType (com.alibaba.sdk.android.oss, not
 * served); plain stand-in written from the app's calls. ORIGIN_AKSK: requests are signed by the
 * app's TokenGenerator.
 */
package com.alibaba.sdk.android.oss.model;

public enum AuthenticationType {
    ORIGIN_AKSK
}
