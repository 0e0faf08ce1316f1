/*
 * Bottom sheet offering WeChat chat, WeChat timeline and download buttons, and forwarding each tap
 * to an optional ShareListener. A shareType of 1 hides the download button; any other value,
 * including the default 0, shows all three. Both WeChat buttons first check that the app is
 * installed and, if it is not, show a long toast and skip the listener. The sheet does not dismiss
 * itself on any tap.
 */
package com.brimedex.aperuler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.brimedex.aperuler.util.ShareManager;
import com.rey.material.widget.Button;

public class ShareBottomSheetDialog extends com.rey.material.app.BottomSheetDialog implements View.OnClickListener {
    private Button wechatButton;
    private Button timelineButton;
    private Button downloadButton;

    /**
     * May stay null; taps then do nothing beyond the install toast.
     */
    private ShareListener shareListener;
    private int shareType = 0;

    public ShareBottomSheetDialog(Context context) {
        super(context, R.style.Material_App_BottomSheetDialog);
        this.initView(context);
    }
    public ShareBottomSheetDialog(Context context, int shareType) {
        super(context, R.style.Material_App_BottomSheetDialog);
        this.shareType = shareType;
        this.initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.bottomsheet_share, null);
        com.rey.material.util.ViewUtil.setBackground(view, view.getResources().getDrawable(R.drawable.bg_window_light));
        // The content must be set before the findViewById calls below, which look up the buttons
        // in this view.
        this.contentView(view);
        this.wechatButton = (Button) this.findViewById(R.id.share_wechat);
        this.timelineButton = (Button) this.findViewById(R.id.share_timeline);
        this.downloadButton = (Button) this.findViewById(R.id.share_download);
        this.wechatButton.setOnClickListener(this);
        this.timelineButton.setOnClickListener(this);
        this.downloadButton.setOnClickListener(this);

        // Runs after the buttons exist, so the constructor that takes shareType must assign it
        // before calling initView.
        switch(this.shareType) {
            case 1:
                this.downloadButton.setVisibility(View.GONE);
                break;
        }
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_download:
                if(this.shareListener != null) {
                    this.shareListener.onShareDownload(view);
                }
                break;
            case R.id.share_wechat:
                // Returning here instead of breaking keeps the listener from being called when
                // WeChat is missing.
                if(!ShareManager.getInstance().isWeixinInstalled()) {
                    Toast toast = Toast.makeText(this.getContext(), R.string.wechat_isnt_installed, Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                if(this.shareListener != null) {
                    this.shareListener.onShareWechat(view);
                }
                break;
            case R.id.share_timeline:
                if(!ShareManager.getInstance().isWeixinInstalled()) {
                    Toast toast = Toast.makeText(this.getContext(), R.string.wechat_isnt_installed, Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                if(this.shareListener != null) {
                    this.shareListener.onShareTimeline(view);
                }
                break;
        }
    }
}
