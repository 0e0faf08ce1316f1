/*
 * Stand-in for the WeChat SDK's WXTextObject (com.tencent.mm.sdk, not served); plain stand-in
 * written from the app's calls: a shared text.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
