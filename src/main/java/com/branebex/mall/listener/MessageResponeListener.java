/*
 * Receives a model request's raw response text and URL, or its failure.
 */
package com.branebex.mall.listener;

import okhttp3.Call;

public interface MessageResponeListener {
    void onMessageRespone(String response, String url, Object extra);

    void onError(Call call, Exception e);

}
