/*
 * Converts trimmed text with Double.parseDouble, so " 3.5 " gives 3.5, while blank or unparsable
 * text such as "abc" gives 0.
 */
package com.zalmetor.app.utils;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * Parses a decimal number; null, empty or unparsable text gives 0.
     */
    public static double doStringToDouble(String s) {
        if (s == null || s.trim().length() == 0) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
