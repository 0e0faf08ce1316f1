package com.brimedex.aperuler.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.brimedex.aperuler.util.WeChatLogin;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The activity WeChat starts with its answer to the app's requests. A successful login hands its
 * code to WeChatLogin, which fetches the token and the user info and reaches MainActivity through
 * onUserInfo. Shows nothing and finishes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // A refused or cancelled login ends here; MainActivity's onResume dismisses the progress
        // dialog either way.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WeChatLogin.getInstance().fetchAccessToken(((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
