package com.zalmetor.app.utils;

import com.zalmetor.app.CaiNiaoApplication;

/**
 * Screen-size helpers.
 */
public class UIUtils {

    public static int dp2px(int dp) {
        float density = CaiNiaoApplication.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
