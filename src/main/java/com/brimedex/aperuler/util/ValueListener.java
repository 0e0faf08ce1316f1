package com.brimedex.aperuler.util;

/**
 * Receives each measured value read from the meter.
 */
public interface ValueListener {
    void onValue(String value);
}
