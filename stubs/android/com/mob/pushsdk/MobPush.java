// Stand-in for the MobTech MobPush SDK's MobPush (com.mob.pushsdk): push is not rebuilt here.
// It records the alias the app sets.
package com.mob.pushsdk;

public class MobPush {
    /** The last alias set (null until the app sets one). */
    public static String alias;

    public static void setAlias(String alias) {
        MobPush.alias = alias;
    }
}
