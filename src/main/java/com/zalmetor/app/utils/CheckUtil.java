/*
 * Checks phone input against one precompiled pattern, reused by every call.
 */
package com.zalmetor.app.utils;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class CheckUtil {

    /**
     * Anchored at both ends, so any extra character fails the match.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for a mainland mobile number: 11 digits starting with 13 to 19. Null is false.
     */
    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
