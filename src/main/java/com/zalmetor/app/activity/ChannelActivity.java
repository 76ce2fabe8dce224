/*
 * Base for channel screens. A subclass supplies the title and the goods fragment. This class binds
 * the shared activity_channel layout, shows the back button, puts the name in the title bar and
 * adds the fragment into fl_channel.
 */
package com.zalmetor.app.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * A goods channel (SnActivity, VIPActivity): the title bar with the channel's name over the fragment
 * listing the channel's goods.
 */
abstract class ChannelActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /** The channel's name in the title bar. */
    abstract String channelName();

    /** The fragment that lists the channel's goods. */
    abstract Fragment channelFragment();

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_channel);
        ButterKnife.bind(this);
        tvLeft.setVisibility(View.VISIBLE);
        // channelName is called during initUI, so a subclass must answer it without state it sets
        // later.
        tvTitle.setText(channelName());
    }

    @Override
    protected void initData() {
        // channelFragment is asked for a fresh fragment here, which is added into fl_channel, not
        // replaced. Plain commit throws if this runs after the state is saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_channel, channelFragment()).commit();
    }

    @Override
    protected void initListener() {
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked(View view) {
        finish();
    }
}
