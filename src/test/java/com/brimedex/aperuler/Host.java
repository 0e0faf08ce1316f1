package com.brimedex.aperuler;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.brimedex.aperuler.util.BluetoothLeService;
import com.brimedex.aperuler.util.SettingsManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.StandInWebServer;

/**
 * The host's part under Robolectric: binds the app's BluetoothLeService as Android would, points the
 * app's two web addresses at the local stand-in on 127.0.0.1 (unless a test pointed them elsewhere) and
 * starts the launcher activity, which opens MainActivity.
 */
final class Host {

    private static StandInWebServer webService;
    /** The service bound by the latest launch. */
    static BluetoothLeService service;

    private Host() {
    }

    /** Makes bindService hand the app its real BluetoothLeService binder. */
    static BluetoothLeService bindBleService() {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(BluetoothLeService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(new Intent()));
        return service;
    }

    /** Launches SplashActivity and returns the intent it started (MainActivity). */
    static Intent launch() {
        bindBleService();
        SettingsManager settings = SettingsManager.getInstance();
        settings.init(RuntimeEnvironment.getApplication());
        if (settings.getServiceBaseUrl().startsWith("https://")) {
            if (webService == null) {
                try {
                    webService = new StandInWebServer("SIGN_SALT");
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
                webService.start();
            }
            settings.setServiceBaseUrl(webService.getBaseUrl());
            settings.setWeixinApiBaseUrl(webService.getBaseUrl());
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Shadows.shadowOf(splash).getNextStartedActivity();
    }
}
