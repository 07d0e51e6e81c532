/*
 * Builds one shared OkHttp client and runs query-string GETs and form POSTs on it. get and post
 * turn Param pairs into a Request and pass it to enqueue, which runs the call on OkHttp's threads.
 * enqueue then posts the outcome through MAIN, so callbacks run on the UI thread and can touch
 * views. The client is a static field, also handed to RetrofitInit, and is created by the first
 * getClient call under the class lock.
 */
package com.branebex.mall.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.branebex.mall.MallApp;
import com.branebex.mall.R;
import com.branebex.mall.net.GsonRequestHelper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's one OkHttp client (Retrofit uses it too) and plain GET/POST calls on it whose text
 * reply, or error message, is handed to the callback on the main thread.
 */
public class OkHttpManager {

    /**
     * Set once by getClient and reused by every later call, so timeouts and interceptors are fixed
     * after the first request.
     */
    private static OkHttpClient client;
    /**
     * Bound to the main looper, so each runnable posted here runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public interface OkHttpCallback {
        void onSuccess(String response);

        void onError(String msg);
    }

    /**
     * Every request carries the app's headers (User-Agent, device id, access token). Requests for
     * Weibo's API (the origin of RetrofitUrl.GET_SINA_USERINFO) go to the origin of the setting
     * weibo_api_url instead.
     */
    static synchronized OkHttpClient getClient() {
        if (client == null) {
            // Both origins are parsed before the client is built. If either URL is malformed,
            // HttpUrl.get throws, client stays null, and the next call tries again.
            final HttpUrl weibo = HttpUrl.get(RetrofitUrl.GET_SINA_USERINFO);
            final HttpUrl weiboHere = HttpUrl.get(MallApp.getInstance().getString(R.string.weibo_api_url));
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            HttpUrl url = request.url();
                            // Scheme, host and port must all match, so the same host on another
                            // port is left alone. Only the origin is swapped; path and query are
                            // kept.
                            if (url.scheme().equals(weibo.scheme()) && url.host().equals(weibo.host()) && url.port() == weibo.port()) {
                                url = url.newBuilder().scheme(weiboHere.scheme()).host(weiboHere.host()).port(weiboHere.port()).build();
                                request = request.newBuilder().url(url).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request.Builder builder = chain.request().newBuilder();
                            // The headers are fetched on every request, so a changed token applies
                            // without rebuilding the client. header() replaces any same-named
                            // header already set.
                            for (Map.Entry<String, String> header : GsonRequestHelper.getHeaders().entrySet()) {
                                builder.header(header.getKey(), header.getValue());
                            }
                            return chain.proceed(builder.build());
                        }
                    })
                    .build();
        }
        return client;
    }

    /**
     * params go in the query string; a param with a null value is left out.
     */
    public static void get(Param[] params, String url, OkHttpCallback callback) {
        // A malformed url makes HttpUrl.get throw here, in the caller's thread, before any
        // callback runs.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        // An empty params array sends the url unchanged.
        for (Param param : params) {
            if (param.value != null) {
                // addQueryParameter percent-encodes both key and value.
                builder.addQueryParameter(param.key, param.value);
            }
        }
        enqueue(new Request.Builder().url(builder.build()).build(), callback);
    }

    /**
     * params go in a form body; a param with a null value is left out.
     */
    public static void post(Param[] params, String url, OkHttpCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Param param : params) {
            if (param.value != null) {
                body.add(param.key, param.value);
            }
        }
        // This is a POST even when every param is null and the form body is empty.
        enqueue(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    private static void enqueue(Request request, final OkHttpCallback callback) {
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // onError receives the exception's class name and message.
                        callback.onError(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                // string() reads the whole body and closes it. That happens here, off the main
                // thread, before posting.
                final String body = response.body().string();
                final int code = response.code();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(body);
                        } else {
                            // The body of a non-2xx reply is dropped: a 404 reaches onError as
                            // "HTTP 404".
                            callback.onError("HTTP " + code);
                        }
                    }
                });
            }
        });
    }
}
