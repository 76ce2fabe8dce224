/*
 * Maps the SDK's privacy-authorization status onto a three-value code and logs which case applied.
 */
package com.mob.mobverify.network;

import com.mob.MobSDK;
import com.mob.mobverify.log.VerifyLog;

public class PolicyUtils {
    private static final String NAME = "privacy service";

    /**
     * 获取 用户是否同意隐私协议
     *
     * @return 0: 已同意或无需同意 1: 未知 2: 未同意
     */
    public static int getPrivacyStatus() {
        // Starts at 0, so status 1 (accepted), status 2 (no consent needed) and any throwable all
        // return 0.
        int result = 0;
        try {
            int authStatus = MobSDK.isAuth();
            if (authStatus == 0) {
                VerifyLog.getInstance().d("[MobVerify][%s][%s] ==>%s", "PolicyUtils", NAME, " unknow status");
                result = 1;
            } else if (authStatus == 1) {
                VerifyLog.getInstance().d("[MobVerify][%s][%s] ==>%s", "PolicyUtils", NAME, " accepted");
            } else if (authStatus == 2) {
                VerifyLog.getInstance().d("[MobVerify][%s][%s] ==>%s", "PolicyUtils", NAME, " dont need be accepted");
            } else {
                // Any status other than 0, 1 or 2 counts as not accepted; for example, -1 gives 2.
                VerifyLog.getInstance().d("[MobVerify][%s][%s] ==>%s", "PolicyUtils", NAME, " not accepted");
                result = 2;
            }
        } catch (Throwable e) {
            VerifyLog.getInstance().w(e, "[MobVerify][%s][%s] ==>%s", "PolicyUtils", NAME, e.getMessage());
        }
        return result;
    }
}
