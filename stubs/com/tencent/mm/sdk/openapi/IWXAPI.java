/*
 * Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk, not served); plain stand-in written
 * from the app's calls. It answers that WeChat is installed, records every request it is handed
 * (sentRequests, for tests to read), and plays the WeChat app for a login: a SendAuth.Req is
 * answered at once, the way WeChat answers it, by starting the app's
 * <package>.wxapi.WXEntryActivity with a successful SendAuth.Resp (errCode 0, a new login code
 * "code-<n>") in the intent extras, which handleIntent turns back into onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

public class IWXAPI {
    /** Every request handed to sendReq by any instance, oldest first. */
    public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();
    private static int codeCount = 0;

    private final Context context;
    private String registeredAppId = null;

    IWXAPI(Context context) {
        this.context = context;
    }

    public boolean registerApp(String appId) {
        registeredAppId = appId;
        return true;
    }

    public boolean isWXAppInstalled() {
        return true;
    }

    /** Refused (false) until registerApp was called, as WeChat refuses an unregistered app. */
    public boolean sendReq(BaseReq req) {
        if (registeredAppId == null) {
            return false;
        }
        sentRequests.add(req);
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = "code-" + (++codeCount);
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }

    /** Hands a response WeChat put into the intent to the handler; false when there is none. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent.getExtras();
        if (extras == null || extras.getInt("command_type") != SendAuth.COMMAND_SENDAUTH) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.fromBundle(extras);
        handler.onResp(resp);
        return true;
    }
}
