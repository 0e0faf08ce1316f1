package com.brimedex.aperuler;

import android.app.Application;

import com.flurry.android.FlurryAgent;

/**
 * Customized application class to initiate Flurry service on application launch.
 */
public class RulerApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();

    // Initiate Flurry
    FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
  }
}
