package com.zalmetor.app.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;

/**
 * 团油: the fuel-discount page, opened from web pages (jump id 31).
 */
public class TuanYouActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_plain);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("团油");
    }

    @Override
    protected void initListener() {
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked() {
        finish();
    }
}
