package com.zalmetor.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The home shell: the content area above a bottom tab row.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
