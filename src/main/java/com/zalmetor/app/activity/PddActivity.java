package com.zalmetor.app.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;

/**
 * 拼多多: the 拼多多 channel, opened from the home grid (type 22) and from web pages (jump id 10).
 */
public class PddActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_plain);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("拼多多");
    }

    @Override
    protected void initListener() {
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked() {
        finish();
    }
}
