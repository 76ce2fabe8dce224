package com.zalmetor.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zalmetor.app.login.v2.WelActivity;

/**
 * The home shell: the content area above a bottom tab row.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /** Opens the login entry screen. */
    public void gotoLogin() {
        startActivity(new Intent(this, WelActivity.class));
    }
}
