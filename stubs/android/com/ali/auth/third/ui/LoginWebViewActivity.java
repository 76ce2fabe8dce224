// Stand-in for the Alibaba auth SDK's LoginWebViewActivity (com.ali.auth.third.ui): Taobao sign-in is
// not rebuilt here, so its token stays null unless a test sets it.
package com.ali.auth.third.ui;

public class LoginWebViewActivity {
    public static String token;
}
