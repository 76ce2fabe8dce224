/*
 * Supplies ChannelActivity with the two things a channel differs by: the fixed title text and a
 * new VphFragment for the body each time it asks.
 */
package com.zalmetor.app.activity;

import android.support.v4.app.Fragment;

import com.zalmetor.app.fragments.VphFragment;

/**
 * The Vipshop channel: the title bar over a VphFragment listing the channel's goods.
 */
public class VIPActivity extends ChannelActivity {

    @Override
    String channelName() {
        return "唯品会";
    }

    @Override
    Fragment channelFragment() {
        return new VphFragment();
    }
}
