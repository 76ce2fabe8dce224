// Stand-in for the MobTech MobVerify SDK's one-click login (com.mob.mobverify): the carrier's check of the
// device's own phone number is not rebuilt here. verify answers with a failure, unless a test has set the
// verified number with setPhone; then it hands that number to the callback.
package com.mob.mobverify;

public class MobVerify {
    private static String phone;

    public interface VerifyCallback {
        void onComplete(String phone);

        void onFailure(String msg);
    }

    /** The number the next verifications answer with; null makes them fail. */
    public static void setPhone(String number) {
        phone = number;
    }

    public static void verify(VerifyCallback callback) {
        if (phone == null) {
            callback.onFailure("verify unavailable");
        } else {
            callback.onComplete(phone);
        }
    }
}
