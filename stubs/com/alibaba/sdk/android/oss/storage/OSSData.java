/*
 * Stand-in for the old Aliyun OSS SDK's OSSData (com.alibaba.sdk.android.oss, cloud storage, not
 * served), written from the app's calls. uploadInBackground stores the bytes for real, in the local
 * folder <java.io.tmpdir>/oss/<bucket>/<key> instead of the cloud. Like the real upload it first
 * has the request signed by the bucket's token generator (no signature, no upload; no content MD5,
 * as OssUploader does not ask for that check), then writes the data in blocks, reporting
 * onProgress after each block and onSuccess at the end, or onFailure with an OSSException. The
 * callbacks run on the main thread.
 */
package com.alibaba.sdk.android.oss.storage;

import android.os.AsyncTask;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OSSData {
    private static final int BLOCK_SIZE = 8 * 1024;

    private final OSSBucket bucket;
    private final String objectKey;
    private final long timeOffsetSec;
    private byte[] data;
    private String type;

    public OSSData(OSSBucket bucket, String objectKey, long timeOffsetSec) {
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.timeOffsetSec = timeOffsetSec;
    }

    public void setData(byte[] data, String type) {
        this.data = data;
        this.type = type;
    }

    public void uploadInBackground(final SaveCallback callback) {
        new AsyncTask<Void, Integer, OSSException>() {
            @Override
            protected OSSException doInBackground(Void... params) {
                try {
                    String resource = "/" + bucket.getBucketName() + "/" + objectKey;
                    String token = bucket.getTokenGenerator() == null ? null
                            : bucket.getTokenGenerator().generateToken("PUT", "", type, requestDate(), "", resource);
                    if (token == null || token.isEmpty()) {
                        return new OSSException("request for " + resource + " is not signed", null);
                    }
                    File file = new File(System.getProperty("java.io.tmpdir"), "oss" + resource);
                    file.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        for (int done = 0; done < data.length; ) {
                            int count = Math.min(BLOCK_SIZE, data.length - done);
                            out.write(data, done, count);
                            done += count;
                            publishProgress(done);
                        }
                    } finally {
                        out.close();
                    }
                    return null;
                } catch (Exception e) {
                    return new OSSException(e.getMessage(), e);
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                callback.onProgress(objectKey, values[0], data.length);
            }

            @Override
            protected void onPostExecute(OSSException exception) {
                if (exception == null) {
                    callback.onSuccess(objectKey);
                } else {
                    callback.onFailure(objectKey, exception);
                }
            }
        }.execute();
    }

    private String requestDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(System.currentTimeMillis() + timeOffsetSec * 1000));
    }
}
