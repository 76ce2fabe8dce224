/*
 * Shows the member-center screen. initUI inflates the layout and adds a new VIPFragment into
 * fragment_container in a single transaction, initData shows the back button and sets the title,
 * and a click on that button finishes the activity. All other content comes from the fragment.
 */
package com.zalmetor.app.activity;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.fragments.VIPFragment;

public class MyVipActivity extends BaseActivity {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_my_vip);
        ButterKnife.bind(this);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        VIPFragment vipFragment=new VIPFragment();
        android.support.v4.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(R.id.fragment_container,vipFragment);
        transaction.commit();
    }

    @Override
    protected void initData() {
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("会员中心");
    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.tv_left)
    public void onViewClicked() {
        finish();
    }
}
