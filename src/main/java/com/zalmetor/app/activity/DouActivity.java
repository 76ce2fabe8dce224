/*
 * Shows a fixed 抖券 title and the category id the page was opened with; the back arrow closes it.
 */
package com.zalmetor.app.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;

/**
 * 抖券: the 抖券 page, opened from web pages (jump id 27) with the category "id" in its extras.
 */
public class DouActivity extends BaseActivity {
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
        tvTitle.setText("抖券");
        // A missing id extra is null, which string concatenation prints as 分类：null.
        tvContent.setText("分类：" + getIntent().getStringExtra("id"));
    }

    @Override
    protected void initListener() {
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked() {
        finish();
    }
}
