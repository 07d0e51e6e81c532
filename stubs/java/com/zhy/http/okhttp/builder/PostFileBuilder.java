// Stand-in for the okhttputils library's com.zhy.http.okhttp.builder.PostFileBuilder (not served
// by any registry here): a POST whose body is one file.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostFileBuilder extends OkHttpRequestBuilder<PostFileBuilder> {
    private File file;

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    @Override
    public RequestCall build() {
        if (file == null) {
            throw new IllegalArgumentException("the file can not be null !");
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return new RequestCall(request(url).post(body).build());
    }
}
