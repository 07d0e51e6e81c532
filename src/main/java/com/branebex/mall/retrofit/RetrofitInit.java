package com.branebex.mall.retrofit;

import com.branebex.mall.MallApp;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds, on first use, the Retrofit service of the shop's API at MallApp.API_URL_BASE. Replies
 * are parsed with Gson; calls return rx Observables (run where the caller subscribes them) or
 * retrofit Calls.
 */
public class RetrofitInit {

    private static ApiService api;

    public static synchronized ApiService getApi() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(MallApp.API_URL_BASE + "/")
                    .client(OkHttpManager.getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return api;
    }
}
