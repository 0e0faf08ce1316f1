package com.brimedex.aperuler;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.brimedex.aperuler.util.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The host's part under Robolectric: binds the app's BluetoothLeService as Android would and starts the
 * launcher activity, which opens MainActivity.
 */
final class Host {

    private Host() {
    }

    /** Makes bindService hand the app its real BluetoothLeService binder. */
    static BluetoothLeService bindBleService() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(new Intent()));
        return service;
    }

    /** Launches SplashActivity and returns the intent it started (MainActivity). */
    static Intent launch() {
        bindBleService();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Shadows.shadowOf(splash).getNextStartedActivity();
    }
}
