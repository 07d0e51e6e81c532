// Stand-in for the okhttputils library's com.zhy.http.okhttp.builder.GetBuilder (not served by any
// registry here): a GET whose params go into the URL's query.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    private final Map<String, String> params = new LinkedHashMap<>();

    public GetBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public GetBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public RequestCall build() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null || params.isEmpty()) {
            return new RequestCall(request(url).get().build());
        }
        HttpUrl.Builder withQuery = parsed.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            withQuery.addQueryParameter(param.getKey(), param.getValue());
        }
        return new RequestCall(request(withQuery.build().toString()).get().build());
    }
}
