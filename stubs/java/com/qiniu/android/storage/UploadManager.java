// Stand-in for the Qiniu storage SDK's com.qiniu.android.storage.UploadManager (not served by any
// registry here). Qiniu's cloud can't be reached from this machine, so the data goes instead to
// the shop's server stand-in: an HTTP multipart POST to <setting api_url_base>/qiniu/upload with
// the fields "token", "key" (when given) and "file", made on a background thread. The outcome is
// handed to the completion handler on the main thread, with the server's JSON answer (null when
// there is none).
package com.qiniu.android.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Uploads data under key (null: the server picks one) with the upload token. options: the
     * real SDK's upload options; none are supported, callers pass null.
     */
    public void put(final byte[] data, final String key, final String token,
                    final UpCompletionHandler handler, Object options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject json = null;
                try {
                    MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("token", token == null ? "" : token);
                    if (key != null) {
                        body.addFormDataPart("key", key);
                    }
                    body.addFormDataPart("file", key == null ? "file" : key,
                            RequestBody.create(MediaType.parse("application/octet-stream"), data));
                    Request request = new Request.Builder().url(apiUrlBase() + "/qiniu/upload").post(body.build()).build();
                    try (Response response = CLIENT.newCall(request).execute()) {
                        String text = response.body() == null ? "" : response.body().string();
                        try {
                            json = new JSONObject(text);
                        } catch (Exception notJson) {
                            json = null;
                        }
                        info = new ResponseInfo(response.code(), response.isSuccessful() ? null : text);
                    }
                } catch (Exception e) {
                    info = new ResponseInfo(-1, String.valueOf(e.getMessage()));
                }
                final ResponseInfo result = info;
                final JSONObject answer = json;
                if (handler != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            handler.complete(key, result, answer);
                        }
                    });
                }
            }
        }).start();
    }

    /** The app's setting api_url_base, read by name since this class has no context given. */
    private static String apiUrlBase() throws Exception {
        Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        int id = app.getResources().getIdentifier("api_url_base", "string", app.getPackageName());
        if (id == 0) {
            throw new IllegalStateException("setting api_url_base is missing");
        }
        return app.getString(id);
    }
}
