/*
 * Receives a body from HttpFetchTask on the main thread; data may be null.
 */
package com.brimedex.aperuler.util;

public interface ResponseCallback {
    void onResponse(byte[] data);
}
