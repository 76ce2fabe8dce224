/*
 * Reads the phone's active SIM subscriptions through the SDK's application context and screens
 * single entries for use. Callers take the list, which may be null, check each entry with
 * isUsableSubscription and only then read its ID.
 */
package com.mob.mobverify.network;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.mob.MobSDK;

import java.util.List;

/**
 * SIM卡订阅信息
 */
public class SimUtils {

    /**
     * 当前可用的SIM卡订阅，无法读取时为null
     */
    public static List<SubscriptionInfo> getActiveSubscriptionInfoList() {
        // Any exception while reading, such as a SecurityException when the phone-state permission
        // is missing, becomes null. Callers must therefore handle null as well as an empty list.
        try {
            SubscriptionManager subscriptionManager = (SubscriptionManager) MobSDK.getContext()
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            return subscriptionManager.getActiveSubscriptionInfoList();
        } catch (Exception e) {
            return null;
        }
    }

    public static int getSubscriptionId(SubscriptionInfo subscriptionInfo) {
        return subscriptionInfo.getSubscriptionId();
    }

    /**
     * 有效的订阅ID且插在卡槽中
     */
    public static boolean isUsableSubscription(SubscriptionInfo subscriptionInfo) {
        // Needs a non-null entry, an ID other than INVALID_SUBSCRIPTION_ID and a slot index of 0
        // or more. A negative slot index fails the check.
        return subscriptionInfo != null
                && subscriptionInfo.getSubscriptionId() != SubscriptionManager.INVALID_SUBSCRIPTION_ID
                && subscriptionInfo.getSimSlotIndex() >= 0;
    }
}
