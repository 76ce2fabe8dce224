/*
 * Fills the two hooks ChannelActivity declares: the title string, and a new SnFragment each time
 * channelFragment is called.
 */
package com.zalmetor.app.activity;

import android.support.v4.app.Fragment;

import com.zalmetor.app.fragments.SnFragment;

/**
 * The Suning channel: the title bar over an SnFragment listing the channel's goods.
 */
public class SnActivity extends ChannelActivity {

    @Override
    String channelName() {
        return "苏宁易购";
    }

    @Override
    Fragment channelFragment() {
        return new SnFragment();
    }
}
