package com.brimedex.aperuler.util;

/**
 * Receives the battery text sent by the meter.
 */
public interface TextCallback {
    void onText(String text);
}
