package com.zalmetor.app.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;

/**
 * 0元购: the zero-price page, opened from the home grid (type 11) and from web pages (jump id 15).
 */
public class ZeroBuyActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_plain);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("0元购");
    }

    @Override
    protected void initListener() {
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked() {
        finish();
    }
}
