/*
 * Stand-in for the old Aliyun OSS SDK's TokenGenerator (com.alibaba.sdk.android.oss, not served),
 * written from the app's calls: signs one request. The arguments are the parts of the request that
 * the signature covers.
 */
package com.alibaba.sdk.android.oss.model;

public interface TokenGenerator {
    String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders, String resource);
}
