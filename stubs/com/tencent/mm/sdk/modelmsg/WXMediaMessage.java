/*
 * Stand-in for the WeChat SDK's WXMediaMessage (com.tencent.mm.sdk, not served); plain stand-in
 * written from the app's calls: the shared message with its title, description, thumbnail and
 * content object.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    /** The content of a message: a web page or a text. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    /** The thumbnail, JPEG bytes. */
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
