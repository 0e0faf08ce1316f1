/*
 * Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk, not served); plain stand-in written
 * from the app's calls: the common part of every response WeChat hands back to the app. Responses
 * travel in the extras of the intent that starts the app's wxapi.WXEntryActivity.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;

    /** The command this response answers (the key "command_type" in the intent extras). */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("command_type", getType());
        bundle.putInt("err_code", errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("err_code");
    }
}
