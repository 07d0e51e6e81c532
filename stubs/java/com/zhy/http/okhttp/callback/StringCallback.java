// Stand-in for the okhttputils library's com.zhy.http.okhttp.callback.StringCallback (not served by
// any registry here): receives an answer's body as text.
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body() == null ? "" : response.body().string();
    }
}
