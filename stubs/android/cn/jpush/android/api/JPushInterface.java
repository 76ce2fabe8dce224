// Stand-in for the JPush push SDK's JPushInterface (cn.jpush.android.api): push is not rebuilt here.
// It records the alias the app sets and answers the callback with code 0.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** The last alias set (null until the app sets one). */
    public static String alias;

    /**
     * The callback runs at once on the caller's thread, while JPush answers later.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}
