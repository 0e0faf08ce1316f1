/*
 * Stand-in for the old Aliyun OSS SDK's AccessControlList (com.alibaba.sdk.android.oss, not
 * served); plain stand-in written from the app's calls.
 */
package com.alibaba.sdk.android.oss.model;

public enum AccessControlList {
    PUBLIC_READ
}
