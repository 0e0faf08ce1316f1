/*
 * Stand-in for the old Aliyun OSS SDK's ClientConfiguration (com.alibaba.sdk.android.oss, not
 * served); plain stand-in written from the app's calls. The local store has no network, so the
 * values are only kept.
 */
package com.alibaba.sdk.android.oss.model;

public class ClientConfiguration {
    private int connectTimeout;
    private int socketTimeout;
    private int maxConcurrentTaskNum;
    private boolean securityTunnelRequired;

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setMaxConcurrentTaskNum(int maxConcurrentTaskNum) {
        this.maxConcurrentTaskNum = maxConcurrentTaskNum;
    }

    public void setIsSecurityTunnelRequired(boolean securityTunnelRequired) {
        this.securityTunnelRequired = securityTunnelRequired;
    }
}
