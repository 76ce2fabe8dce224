/*
 * Shows a result passed entirely in the extras. initData writes "money" with a ¥ prefix and "mess"
 * as is, and the OK button closes the page; nothing is fetched.
 */
package com.zalmetor.app.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;

/**
 * The red packet's result (RouterUtils, types 7 and 8): the "money" and the "mess" of its extras.
 */
public class QdActivity extends BaseActivity {
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_mess)
    TextView tvMess;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_qd);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // A missing money extra shows as "¥null", because string concatenation prints null.
        tvMoney.setText("¥" + getIntent().getStringExtra("money"));
        tvMess.setText(getIntent().getStringExtra("mess"));
    }

    @Override
    protected void initListener() {
    }

    @OnClick(R.id.tv_ok)
    public void onViewClicked() {
        finish();
    }
}
