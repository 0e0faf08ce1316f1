package com.brimedex.aperuler.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.brimedex.aperuler.R;
import com.brimedex.aperuler.model.MeasureDetail;
import com.brimedex.aperuler.model.MeasureGroup;
import com.brimedex.aperuler.model.Photo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

/**
 * Builds the WeChat messages (a web page, a marked photo, a group's measurements) and sends them
 * through the IWXAPI handed to init. scene 0 sends to a chat, 1 to the timeline. Thumbnails are
 * sent as JPEG bytes, and the thumbnail bitmap is recycled.
 */
public class ShareManager {
    private static ShareManager instance = null;
    private Context context;
    private IWXAPI wxApi;

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void init(Context context, IWXAPI api) {
        this.context = context;
        this.wxApi = api;
    }

    public boolean isWeixinInstalled() {
        return wxApi.isWXAppInstalled();
    }

    private void sendMessage(WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    public void shareWebpage(String url, Bitmap thumb, String title, String description, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        message.thumbData = PhotoManager.toJpegBytes(thumb);
        sendMessage(message, scene);
    }

    /**
     * Shares the uploaded photo at url as a web page with the thumbnail of the marked photo, titled
     * with the photo's description (or the default one when it has none).
     */
    public void shareMarkedPhoto(int photoId, String url, Bitmap thumb, int viewWidth, int viewHeight,
                                 int drawableWidth, int drawableHeight, int scene) {
        Photo photo = DatabaseManager.getInstance().getPhotoDetail(photoId);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = photo.getDescription().isEmpty()
                ? context.getString(R.string.default_photo_description) : photo.getDescription();
        message.thumbData = PhotoManager.toJpegBytes(thumb);
        sendMessage(message, scene);
    }

    /**
     * Shares measurements as text: the group's name, then one "description: value" line per
     * measurement. details null means every measurement of the group. The thumbnail is the
     * launcher icon.
     */
    public void shareMeasureSize(int groupId, List<MeasureDetail> details, int scene) {
        if (details == null) {
            details = DatabaseManager.getInstance().getMeasureDetailList(groupId);
        }
        MeasureGroup group = DatabaseManager.getInstance().getMeasureGroupById(groupId);
        StringBuilder text = new StringBuilder(group.getName());
        for (MeasureDetail detail : details) {
            text.append("\n").append(detail.getDescription()).append(": ").append(detail.getValue());
        }
        WXTextObject textObject = new WXTextObject();
        textObject.text = text.toString();
        WXMediaMessage message = new WXMediaMessage(textObject);
        message.title = group.getName();
        message.description = textObject.text;
        message.thumbData = PhotoManager.toJpegBytes(PhotoManager.getInstance().getLauncherIcon());
        sendMessage(message, scene);
    }
}
