/*
 * Stand-in for the WeChat SDK's SendAuth (com.tencent.mm.sdk, not served); plain stand-in written
 * from the app's calls: the login request and the response that carries the login code.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    public static final int COMMAND_SENDAUTH = 1;

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /** The login code the app trades for an access token. */
        public String code;

        @Override
        public int getType() {
            return COMMAND_SENDAUTH;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("login_code", code);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("login_code");
        }
    }
}
