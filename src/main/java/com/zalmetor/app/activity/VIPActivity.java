package com.zalmetor.app.activity;

import android.view.View;
import android.widget.TextView;

import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.fragments.VphFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * The Vipshop channel: the title bar over a VphFragment listing the channel's goods.
 */
public class VIPActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_channel);
        ButterKnife.bind(this);
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("唯品会");
    }

    @Override
    protected void initData() {
        getSupportFragmentManager().beginTransaction().add(R.id.fl_channel, new VphFragment()).commit();
    }

    @Override
    protected void initListener() {
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked(View view) {
        finish();
    }
}
