package com.brimedex.aperuler.util;

/**
 * Receives the meter's versions: onSuccess gets the hardware version, onError the firmware version.
 */
public interface TextResultCallback {
    void onSuccess(String text);

    void onError(String text);
}
