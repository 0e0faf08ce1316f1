/*
 * Runs once at launch. It sets up the app-wide managers with the application context, colours the
 * status bar on Lollipop and newer, and sets the unread news count to 10. It then opens the main
 * page.
 */
package com.brimedex.aperuler;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.brimedex.aperuler.util.BleManager;
import com.brimedex.aperuler.util.DatabaseManager;
import com.brimedex.aperuler.util.PhotoManager;
import com.brimedex.aperuler.util.SettingsManager;
import com.brimedex.aperuler.util.UiHelper;

/**
 * The pure UI activity displayed as the splash screen for initialization
 */
public class SplashActivity extends android.support.v7.app.AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialize global managers
		DatabaseManager.getInstance().setContext(getApplicationContext());
		// Each manager gets the application context rather than this activity, which finishes
		// right away.
		SettingsManager.getInstance().init(getApplicationContext());
		PhotoManager.getInstance().initialize(getApplicationContext());
		UiHelper.getInstance().setContext(getApplicationContext());
		BleManager.getInstance().init(getApplicationContext());

		// Set color for statusbar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// This flag must be set, or setStatusBarColor has no effect.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
		}

		// Initialize the unread news count
		DatabaseManager.getInstance().setUnreadNewsCount(10);

		// Start main activity
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back on the main page does not
		// return here.
		finish();
	}
}
