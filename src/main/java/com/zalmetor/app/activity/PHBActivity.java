package com.zalmetor.app.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;

/**
 * 排行榜: the ranking page, opened from the home grid (types 15 and 23) and from web pages (jump id 8).
 */
public class PHBActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_plain);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("排行榜");
    }

    @Override
    protected void initListener() {
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked() {
        finish();
    }
}
