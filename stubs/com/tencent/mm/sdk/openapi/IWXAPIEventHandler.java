/*
 * Stand-in for the WeChat SDK's IWXAPIEventHandler (com.tencent.mm.sdk, not served); plain
 * stand-in written from the app's calls: what IWXAPI.handleIntent hands WeChat's responses to.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
