// Stand-in for the JPush push SDK's TagAliasCallback (cn.jpush.android.api): the answer to setAlias.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
