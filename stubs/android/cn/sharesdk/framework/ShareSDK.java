// Stand-in for MobTech ShareSDK's third-party sign-in (cn.sharesdk.framework): WeChat and QQ authorisation
// is not rebuilt here. authorize answers with a cancel, unless a test has set an identity for that platform
// with setIdentity; then it hands that user to the listener.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    public static final String WECHAT = "Wechat";
    public static final String QQ = "QQ";

    private static final Map<String, User> identities = new HashMap<>();

    /** The signed-in user of a platform. */
    public static class User {
        public String openid;
        public String unionid;
        public String nickname;
        public String icon;
    }

    public interface AuthListener {
        void onComplete(User user);

        void onCancel();
    }

    /** The user the next sign-ins on platform answer with; null makes them cancel. */
    public static void setIdentity(String platform, User user) {
        identities.put(platform, user);
    }

    public static void authorize(String platform, AuthListener listener) {
        User user = identities.get(platform);
        if (user == null) {
            listener.onCancel();
        } else {
            listener.onComplete(user);
        }
    }
}
