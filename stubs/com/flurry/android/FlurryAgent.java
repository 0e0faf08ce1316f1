/*
 * Stand-in for Flurry's FlurryAgent (com.flurry.android, analytics, not served); plain stand-in
 * written from the app's calls. There is no analytics service here: init only keeps the key.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private static String apiKey = null;

    public static void init(Context context, String apiKey) {
        FlurryAgent.apiKey = apiKey;
    }
}
