package com.brimedex.aperuler.util;

import android.util.Base64;

import com.alibaba.sdk.android.oss.model.TokenGenerator;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs each OSS request of OssUploader with the account's access key: "OSS <key id>:<signature>",
 * the signature being the Base64 HMAC-SHA1 of the request parts, one per line. Returns null when
 * signing fails, and the request is then refused.
 */
class SignTokenGenerator implements TokenGenerator {
    final OssUploader uploader;

    SignTokenGenerator(OssUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders, String resource) {
        String content = httpMethod + "\n" + md5 + "\n" + type + "\n" + date + "\n" + ossHeaders + resource;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec("YOUR_OSS_ACCESS_KEY_SECRET".getBytes("UTF-8"), "HmacSHA1"));
            byte[] signature = Base64.encode(mac.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
            return "OSS " + "YOUR_OSS_ACCESS_KEY_ID" + ":" + new String(signature);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
