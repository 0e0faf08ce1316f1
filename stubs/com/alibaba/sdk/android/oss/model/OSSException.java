/*
 * Stand-in for the old Aliyun OSS SDK's OSSException (com.alibaba.sdk.android.oss, not served),
 * written from the app's calls: why an upload failed.
 */
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {
    public OSSException(String message, Throwable cause) {
        super(message, cause);
    }
}
