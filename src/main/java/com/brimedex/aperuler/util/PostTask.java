/*
 * Posts a form-encoded body off the main thread and reads the reply as text. params[0] is the URL
 * and params[1] is the already-encoded body. If the reply holds a non-empty data.app_code,
 * postData saves it through SettingsManager. On the main thread, handleResult logs a stored
 * exception or, when the reply parses as JSON, marks the account as bound.
 */
package com.brimedex.aperuler.util;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

class PostTask extends AsyncTask<String, Void, String> {
    final WeChatLogin login;
    private Exception error = null;

    PostTask(WeChatLogin login) {
        this.login = login;
    }

    String postData(String... params)
    {
        String result = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(params[0]);
            String data = params[1];
            // The body must be ASCII, as URL-encoded text is, because getBytes counts bytes in the
            // default charset while writeBytes sends only the low byte of each char.
            int len = data.getBytes().length;
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", "" + Integer.toString(len));
            conn.setRequestProperty("Content-Language", "en-US");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            //Send request
            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            wr.writeBytes(data);
            wr.flush();
            wr.close();

            //Get Response
            InputStream is = conn.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuffer response = new StringBuffer();
            while((line = rd.readLine()) != null) {
                response.append(line);
                // Lines are joined with a carriage return in place of their original endings; JSON
                // parsing ignores that whitespace.
                response.append('\r');
            }
            rd.close();
            // A reply without data.app_code is still returned as the result; only the app code
            // save is skipped.
            try {
                String text = new String(response);
                JSONObject object = new JSONObject(text);
                JSONObject dataObject = object.getJSONObject("data");
                String code = dataObject.getString("app_code");
                if (code.length() > 0) {
                    SettingsManager.getInstance().saveAppCode(code);
                }
            } catch (Exception exception) {

            }
            // Set only after the whole body has been read; any earlier exception leaves result
            // null.
            result = response.toString();
        } catch (Exception e) {
            error = e;
        } finally {
            // Runs on success and failure alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    protected void handleResult(String result) {
        if (error != null) {
            System.out.println(error.getMessage());
        } else {
            try {
                JSONObject object = new JSONObject(result);
                System.out.println("Post result: " + object.toString());
                // The binding is set whenever the reply is any JSON object; its fields are not
                // checked.
                SettingsManager.getInstance().setWeixinBind(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    protected String doInBackground(String... params) {
        return postData(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
}
