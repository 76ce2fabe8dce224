/*
 * Picks a Chinese relative-time label by comparing the time elapsed since date against growing
 * thresholds, each branch dividing down to whole units.
 */
package com.zalmetor.app.utils;

import java.util.Date;

/**
 * Tells how long ago a time was, in Chinese: "x秒前", "x分钟前", "x小时前", "昨天", "x天前",
 * "x月前", "x年前" (months of 30 days, years of 365). A time in the future reads "刚刚".
 */
public class RelativeDateFormat {

    private static final long ONE_MINUTE = 60000L;
    private static final long ONE_HOUR = 3600000L;
    private static final long ONE_DAY = 86400000L;

    public static String format(Date date) {
        // date must be non-null, since its getTime is called directly.
        long delta = new Date().getTime() - date.getTime();
        if (delta < 0) {
            return "刚刚";
        }
        if (delta < ONE_MINUTE) {
            // Under one second still reads 1秒前: 500 ms gives max(1, 0) = 1.
            return Math.max(1, delta / 1000L) + "秒前";
        }
        if (delta < ONE_HOUR) {
            return delta / ONE_MINUTE + "分钟前";
        }
        if (delta < ONE_DAY) {
            return delta / ONE_HOUR + "小时前";
        }
        if (delta < 2L * ONE_DAY) {
            return "昨天";
        }
        if (delta < 30L * ONE_DAY) {
            return delta / ONE_DAY + "天前";
        }
        if (delta < 365L * ONE_DAY) {
            // E.g. 45 days gives 45 / 30 = 1, so 1月前.
            return delta / (30L * ONE_DAY) + "月前";
        }
        return delta / (365L * ONE_DAY) + "年前";
    }
}
