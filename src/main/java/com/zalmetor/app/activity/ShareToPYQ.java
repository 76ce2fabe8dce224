/*
 * Activity whose onCreate only calls the platform implementation, setting no content view; it
 * declares a token, an article_id defaulting to "1", a type defaulting to 2 and an AlibcLogin.
 */
package com.zalmetor.app.activity;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;

public class ShareToPYQ extends Activity {
    private String token;
    private String article_id="1";
    private int type=2;
    private AlibcLogin alibcLogin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
