package com.zalmetor.app.activity;

import android.view.View;
import android.widget.TextView;

import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.fragments.SnFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * The Suning channel: the title bar over an SnFragment listing the channel's goods.
 */
public class SnActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_channel);
        ButterKnife.bind(this);
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("苏宁易购");
    }

    @Override
    protected void initData() {
        getSupportFragmentManager().beginTransaction().add(R.id.fl_channel, new SnFragment()).commit();
    }

    @Override
    protected void initListener() {
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked(View view) {
        finish();
    }
}
