// Stand-in for okhttputils' PostFormBuilder (com.zhy.http.okhttp.builder): the url and form fields of a post.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder {
    private String url;
    private final FormBody.Builder form = new FormBody.Builder();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        form.add(key, value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
    }
}
