/*
 * Builds the sign for signed calls from a request's parameters, using MD5 over the sorted fields
 * wrapped in the app key. The two static fields are public and mutable, so a change to them
 * affects every later request that reads them.
 */
package com.zalmetor.app.bean;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing for the signed calls: data_type and version go into every signed request, and
 * getSign1 signs the request's fields.
 */
public class PddClient {

    public static String data_type = "JSON";

    public static String version = "V1";

    /** The app's signing key. */
    private static final String client_secret = "zalmetor";

    /**
     * MD5 of the secret, then each key and value in key order, then the secret again, as upper
     * case hex. A null value counts as empty text.
     */
    public static String getSign1(Map<String, String> params) {
        StringBuilder sb = new StringBuilder(client_secret);
        // Copying into a TreeMap sorts keys in String order, so the sign does not depend on the
        // caller's map order. For example, {b=2, a=1} hashes key + "a1b2" + key. A null key makes
        // the TreeMap throw NullPointerException.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append(e.getValue() == null ? "" : e.getValue());
        }
        sb.append(client_secret);
        try {
            // UTF-8 is fixed so that non-ASCII values give the same sign on every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps the byte unsigned and %02X pads it to two upper-case digits, so
                // the result is always 32 characters.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path should not run; if it does, the
            // checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
