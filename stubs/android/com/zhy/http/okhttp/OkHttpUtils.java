// Stand-in for okhttputils' OkHttpUtils (com.zhy.http.okhttp): builds form posts that go out through
// okhttp3, with the answer delivered on the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
