package com.zalmetor.app;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.fragments.HomeFragment;
import com.zalmetor.app.fragments.YxFragment;
import com.zalmetor.app.login.v2.WelActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The home shell: the content area above a bottom tab row, one fragment per tab, each made when
 * its tab is first chosen and kept (hidden) while another tab shows.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.rg_tabs)
    RadioGroup rgTabs;
    private Fragment current;
    private final Fragment[] tabs = new Fragment[5];
    private final List<MyTouchListener> myTouchListeners = new ArrayList<>();

    /** Told of every touch on the screen before the views get it. */
    public interface MyTouchListener {
        void onTouchEvent(MotionEvent event);
    }

    public void registerMyTouchListener(MyTouchListener listener) {
        myTouchListeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (MyTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        showTab(rgTabs.getCheckedRadioButtonId());
    }

    @Override
    protected void initListener() {
        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
    }

    private void showTab(int tabId) {
        int index = tabId == R.id.rb_yx ? 3 : 0;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (tabs[index] == null) {
            switch (index) {
                case 3:
                    tabs[index] = new YxFragment();
                    break;
                default:
                    tabs[index] = new HomeFragment();
                    break;
            }
            transaction.add(R.id.fl_content, tabs[index]);
        } else {
            transaction.show(tabs[index]);
        }
        current = tabs[index];
        transaction.commitAllowingStateLoss();
    }

    /** Opens the login entry screen. */
    public void gotoLogin() {
        startActivity(new Intent(this, WelActivity.class));
    }
}
