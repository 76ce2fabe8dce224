// Stand-in for the Alibaba Baichuan trade SDK's AlibcLogin (com.alibaba.baichuan.trade.biz.login):
// Taobao sign-in is not rebuilt here. showLogin answers with a failure, unless a test has set an
// identity with setIdentity; then it succeeds with that user id in the session.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private static String identity;

    /** How many times the login was asked for. */
    public static int loginRequests;

    public static class Session {
        public String userid;
    }

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** The Taobao user id the next logins answer with; null makes them fail. */
    public static void setIdentity(String userid) {
        identity = userid;
    }

    /**
     * Answers at once without showing any login page, unlike Baichuan, which opens its login UI
     * and calls back afterwards.
     */
    public void showLogin(AlibcLoginCallback callback) {
        loginRequests++;
        if (identity == null) {
            callback.onFailure(-1, "login cancelled");
        } else {
            callback.onSuccess(0, identity, null);
        }
    }

    public Session getSession() {
        Session session = new Session();
        session.userid = identity;
        return session;
    }
}
