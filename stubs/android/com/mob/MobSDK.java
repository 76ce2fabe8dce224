// Stand-in for the MobTech core SDK's MobSDK (com.mob): the MobTech services are not rebuilt here.
// It records the privacy-policy grant the app submits and answers the callback plainly.
package com.mob;

import android.content.Context;

public class MobSDK {
    /** The last grant submitted: null until the app submits one. */
    public static Boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            // Answered at once, never through onFailure, while the MobTech SDK answers only when
            // its submission to its service ends.
            callback.onComplete(null);
        }
    }

    /** 0 unknown (nothing submitted), 1 accepted, -1 refused. */
    public static int isAuth() {
        if (policyGranted == null) {
            return 0;
        }
        return policyGranted ? 1 : -1;
    }

    /** The running application, which the SDK holds without being handed it (null if none runs). */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
