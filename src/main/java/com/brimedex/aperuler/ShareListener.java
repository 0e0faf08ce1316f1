/*
 * Callbacks for the three share buttons, each given the tapped button view.
 */
package com.brimedex.aperuler;

import android.view.View;

public interface ShareListener {
    void onShareWechat(View view);
    void onShareTimeline(View view);
    void onShareDownload(View view);
}
