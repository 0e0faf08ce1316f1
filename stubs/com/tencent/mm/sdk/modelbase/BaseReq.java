/*
 * Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk, not served); plain stand-in written
 * from the app's calls: the common part of every request handed to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
