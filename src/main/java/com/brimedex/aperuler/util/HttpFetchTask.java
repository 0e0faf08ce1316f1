/*
 * Runs a GET request off the main thread and hands the body to a ResponseCallback on the main
 * thread. doInBackground reads the body through WeChatLogin.readAll, and onPostExecute either logs
 * a stored exception or calls the callback.
 */
package com.brimedex.aperuler.util;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpFetchTask extends AsyncTask<String, Void, byte[]> {
    final WeChatLogin login;
    /**
     * Set on the worker thread in fetchBytes and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    private Exception error = null;
    private ResponseCallback callback;


    public HttpFetchTask(WeChatLogin login, ResponseCallback callback) {
        this.login = login;
        this.callback = callback;
    }

    protected void deliverResult(byte[] result) {
        if (error != null) {
            System.out.println(error.getMessage());
        } else {
            callback.onResponse(result);
        }
    }

    protected byte[] fetchBytes(String... params) {
        byte[] result = null;
        try {
            URL url = new URL(params[0]);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(5000);
            // A non-200 status leaves result null without setting error, so the callback still
            // runs and receives null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                result = login.readAll(is);
            } else {
                conn.disconnect();
            }
        } catch (Exception e) {
            error = e;

        }
        return result;
    }

    @Override
    protected byte[] doInBackground(String... strings) {
        return fetchBytes(strings);
    }

    @Override
    protected void onPostExecute(byte[] bytes) {
        deliverResult(bytes);
    }
}
