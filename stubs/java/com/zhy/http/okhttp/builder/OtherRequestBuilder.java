// Stand-in for the okhttputils library's com.zhy.http.okhttp.builder.OtherRequestBuilder (not
// served by any registry here): a PUT or DELETE with a given body.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {
    private final String method;
    private RequestBody body;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder requestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    /** A plain-text body. */
    public OtherRequestBuilder requestBody(String content) {
        this.body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody sent = body != null || "DELETE".equals(method) ? body : RequestBody.create(null, new byte[0]);
        return new RequestCall(request(url).method(method, sent).build());
    }
}
