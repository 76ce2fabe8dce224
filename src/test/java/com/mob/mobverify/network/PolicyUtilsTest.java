/*
 * Checks that PolicyUtils.getPrivacyStatus maps MobSDK's grant to 1 when unanswered, 2 when
 * refused and 0 when granted; policyGranted is reset first so the first check sees no answer.
 */
package com.mob.mobverify.network;

import static org.junit.Assert.assertEquals;

import com.mob.MobSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolicyUtilsTest {

    @Test
    public void mapsThePrivacyGrant() {
        MobSDK.policyGranted = null;
        assertEquals(1, PolicyUtils.getPrivacyStatus());
        MobSDK.submitPolicyGrantResult(false, null);
        assertEquals(2, PolicyUtils.getPrivacyStatus());
        MobSDK.submitPolicyGrantResult(true, null);
        assertEquals(0, PolicyUtils.getPrivacyStatus());
    }
}
