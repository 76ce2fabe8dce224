/*
 * Public, non-final static strings read across the app as switches and ids. Any code can change
 * them at runtime, and they are compared as text, so each value must keep exactly the string form
 * shown.
 */
package com.zalmetor.app.config;

/**
 * App configuration.
 */
public class Constants {
    /** SMS codes: "1" = Mob SMSSDK, "2" = the app's own endpoint (SmsAliyun/Send), checked by the backend. */
    public static String sms_type = "2";
    /** Mob SMSSDK template id; "" = the SDK's default template. */
    public static String mob_template = "";
    /** "1" = an invite code is required at registration; otherwise optional (it can be bound later). */
    public static String invite_code = "0";
    /** Article ids of the user agreement and the privacy policy (opened by NewsActivity). */
    public static String agreement = "1";
    public static String privacy = "2";
    /** Article category ids: the college (help) list and the novice tutorial list. */
    public static String college = "3";
    public static String novice_tutorial = "4";
    /** platformType sent to the KdCharge charging service. */
    public static String kuaidian_key = "zalmetor";
}
