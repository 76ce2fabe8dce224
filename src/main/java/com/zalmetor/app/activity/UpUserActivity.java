/*
 * initData displays the three extras. A tap on tv_up posts uId to the upgrade endpoint with a
 * SubmitHandler, which shows the reply's message and closes this screen when code is 0. Apart from
 * uId, the screen keeps no state.
 */
package com.zalmetor.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.https.HttpUtils;

/**
 * Gives a fan ("uId") a VIP membership out of the user's upgrades ("size" left, valid until
 * "time").
 */
public class UpUserActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_time)
    TextView tvTime;

    private String uId;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_up_user);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("升级粉丝");
        uId = getIntent().getStringExtra("uId");
        // size and time are shown only as text. A missing extra appears as "null" after the label,
        // because that is how string concatenation renders null.
        tvSize.setText("剩余升级名额：" + getIntent().getStringExtra("size"));
        tvTime.setText("有效期至：" + getIntent().getStringExtra("time"));
    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.tv_left, R.id.tv_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_up:
                // Each tap sends a fresh request.
                upUser();
                break;
        }
    }

    private void upUser() {
        RequestParams params = new RequestParams();
        params.put("uid", uId);
        HttpUtils.post("https://www.shop.example/app.php?c=User&a=upUser", params, new SubmitHandler(this));
    }
}
