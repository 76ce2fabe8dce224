/*
 * Keeps app-wide state in static fields. The application Context is set once in onCreate, and the
 * user and profile beans stay null until a caller sets them. Nothing here saves them, so they are
 * gone when the process ends.
 */
package com.zalmetor.app;

import android.app.Application;
import android.content.Context;

import com.zalmetor.app.bean.UserBean;
import com.zalmetor.app.bean.UserInfoBean;

/**
 * The application: an app-wide Context, the logged-in user and the user's profile.
 */
public class CaiNiaoApplication extends Application {
    private static Context appContext;
    private static UserBean userBean;
    private static UserInfoBean userInfoBean;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, getAppContext returns null.
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setUserBean(UserBean bean) {
        userBean = bean;
    }

    public static UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public static void setUserInfoBean(UserInfoBean bean) {
        userInfoBean = bean;
    }
}
