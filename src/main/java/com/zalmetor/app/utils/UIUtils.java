/*
 * Converts dp to pixels from the display density and reads the screen height from DisplayMetrics.
 */
package com.zalmetor.app.utils;

import android.content.Context;

import com.zalmetor.app.CaiNiaoApplication;

/**
 * Screen-size helpers.
 */
public class UIUtils {

    public static int dp2px(int dp) {
        float density = CaiNiaoApplication.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 5dp at density 1.5 is 7.5, which gives 8.
        return (int) (dp * density + 0.5f);
    }

    /**
     * The screen height in pixels.
     */
    public static int getScreenMeasuredHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
