/*
 * Cuts seconds off timestamp text by parsing with one SimpleDateFormat and printing with another,
 * both built per call so threads never share one.
 */
package com.zalmetor.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date text helpers.
 */
public class DateUtils {

    /**
     * Shortens a "yyyy-MM-dd HH:mm:ss" time to "yyyy-MM-dd HH:mm", e.g. "2024-03-05 14:07:09"
     * gives "2024-03-05 14:07". Text in another form (or null) is returned as given.
     */
    public static String format_yyyy_MMstr(String time) {
        if (time == null) {
            return null;
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            // parse needs only a leading match, so "2024-03-05 14:07:09.5" still gives "2024-03-05
            // 14:07".
            return out.format(in.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
