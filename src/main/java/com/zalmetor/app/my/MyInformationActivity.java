/*
 * Fills a plain title-and-text layout from SPUtils, with nothing fetched. It shows the stored name
 * and phone, each empty when not saved, so the page reflects whatever was stored last.
 */
package com.zalmetor.app.my;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.common.SPUtils;

/**
 * 个人资料: the user's profile page, opened from web pages (openMyInfo) and the home page's head picture.
 */
public class MyInformationActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_plain);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("个人资料");
        tvContent.setText("昵称：" + SPUtils.getStringData(this, "name", "") + "\n手机号：" + SPUtils.getStringData(this, "phone", ""));
    }

    @Override
    protected void initListener() {
    }

    /**
     * The left title button simply closes the screen.
     */
    @OnClick(R.id.tv_left)
    public void onViewClicked() {
        finish();
    }
}
