package com.brimedex.aperuler.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.brimedex.aperuler.R;
import com.brimedex.aperuler.model.LabelShape;
import com.brimedex.aperuler.model.MeasureCurve;
import com.brimedex.aperuler.model.MeasureDetail;
import com.brimedex.aperuler.model.MeasureGroup;
import com.brimedex.aperuler.model.Photo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONArray;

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

    private void sendMessage(String type, WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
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
        sendMessage("webpage", message, scene);
    }

    /**
     * Shares the uploaded photo at url as a web page. The photo was uploaded without its marks, so
     * the link carries them as "marks" (JSON: lines [x1,y1,x2,y2,distance], notes [x,y,text]) in
     * the photo's own pixels: the view shows the photo scaled to fit and centred, and the marks are
     * stored in view coordinates. The title is the photo's description, the description lists the
     * distances and note texts.
     */
    public void shareMarkedPhoto(int photoId, String url, Bitmap thumb, int viewWidth, int viewHeight,
                                 int drawableWidth, int drawableHeight, int scene) {
        float scale = Math.min((float) viewWidth / drawableWidth, (float) viewHeight / drawableHeight);
        float left = (viewWidth - drawableWidth * scale) / 2;
        float top = (viewHeight - drawableHeight * scale) / 2;
        StringBuilder description = new StringBuilder();
        JSONArray lines = new JSONArray();
        for (MeasureCurve line : DatabaseManager.getInstance().getMarkLineList(photoId)) {
            lines.put(new JSONArray().put(Math.round((line.startPoint.xCoord - left) / scale))
                    .put(Math.round((line.startPoint.yCoord - top) / scale))
                    .put(Math.round((line.endPoint.xCoord - left) / scale))
                    .put(Math.round((line.endPoint.yCoord - top) / scale))
                    .put(String.valueOf(line.curvature)));
            description.append(line.curvature).append("m  ");
        }
        JSONArray notes = new JSONArray();
        for (LabelShape note : DatabaseManager.getInstance().getMarkNoteList(photoId)) {
            notes.put(new JSONArray().put(Math.round((note.anchor.xCoord - left) / scale))
                    .put(Math.round((note.anchor.yCoord - top) / scale))
                    .put(note.label));
            description.append(note.label).append("  ");
        }
        String marks = "{\"lines\":" + lines.toString() + ",\"notes\":" + notes.toString() + "}";

        Photo photo = DatabaseManager.getInstance().getPhotoDetail(photoId);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url + "?marks=" + Uri.encode(marks);
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = photo.getDescription().isEmpty()
                ? context.getString(R.string.default_photo_description) : photo.getDescription();
        message.description = description.toString().trim();
        message.thumbData = PhotoManager.toJpegBytes(thumb);
        sendMessage("photo", message, scene);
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
        sendMessage("text", message, scene);
    }
}
