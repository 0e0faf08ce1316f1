/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk, not served); plain stand-in
 * written from the app's calls.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI(context);
    }
}
