/*
 * Hosts the five home tabs in one content container and switches between them when the
 * RadioGroup's checked button changes. showTab creates each tab's fragment the first time into the
 * tabs array, then hides current and shows or adds the chosen fragment in one transaction. An
 * EventBus subscription, held from initData to onDestroy, lets other screens bring the daily tab
 * forward. Registered MyTouchListeners see every touch before normal dispatch.
 */
package com.zalmetor.app;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.MessageEvent;
import com.zalmetor.app.fragments.DailyExplosionsFragment;
import com.zalmetor.app.fragments.DouquanFragment;
import com.zalmetor.app.fragments.HomeFragment;
import com.zalmetor.app.fragments.VIPFragment;
import com.zalmetor.app.fragments.YxFragment;
import com.zalmetor.app.login.v2.WelActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home shell: the content area above a bottom tab row, one fragment per tab, each made when
 * its tab is first chosen and kept (hidden) while another tab shows.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.rg_tabs)
    RadioGroup rgTabs;
    private Fragment current;
    /**
     * Slots are 0 home, 1 daily, 2 douquan, 3 yx and 4 mine. A slot stays null until its tab is
     * first shown, and the same fragment is reused after that.
     */
    private final Fragment[] tabs = new Fragment[5];
    /**
     * The activity holds registered listeners until they are removed, so a registrant must
     * unregister when it goes away.
     */
    private final List<MyTouchListener> myTouchListeners = new ArrayList<>();

    /** Told of every touch on the screen before the views get it. */
    public interface MyTouchListener {
        void onTouchEvent(MotionEvent event);
    }

    public void registerMyTouchListener(MyTouchListener listener) {
        myTouchListeners.add(listener);
    }

    public void unRegisterMyTouchListener(MyTouchListener listener) {
        myTouchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners must not register or unregister from inside onTouchEvent, because the for-each
        // iterator would throw on the change. Listeners only observe, and the event always
        // continues to super.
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
        EventBus.getDefault().register(this);
        // Shows whichever tab starts checked. If nothing is checked the id is -1, which showTab
        // maps to index 0.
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
        // Any id not listed, including -1, falls to 0. For example, rb_yx maps to 3 and rb_mine
        // maps to 4.
        int index = tabId == R.id.rb_daily ? 1 : tabId == R.id.rb_douquan ? 2 : tabId == R.id.rb_yx ? 3 : tabId == R.id.rb_mine ? 4 : 0;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The old fragment is hidden rather than removed, so its views and state are still there
        // when its tab comes back.
        if (current != null) {
            transaction.hide(current);
        }
        if (tabs[index] == null) {
            switch (index) {
                case 1:
                    tabs[index] = new DailyExplosionsFragment();
                    break;
                case 2:
                    tabs[index] = new DouquanFragment();
                    break;
                case 3:
                    tabs[index] = new YxFragment();
                    break;
                case 4:
                    tabs[index] = new VIPFragment();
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
        // commitAllowingStateLoss lets a switch that happens after onSaveInstanceState go through
        // instead of throwing. Such a switch may be missing if the state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /** RouterUtils's "shequ": the community feed (每日爆款) comes to the front. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if ("shequ".equals(event.getMessage())) {
            // check() fires the OnCheckedChangeListener, which calls showTab. If rb_daily is
            // already checked, no change fires and nothing happens.
            rgTabs.check(R.id.rb_daily);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before super, so no event reaches an activity that is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Opens the login entry screen. */
    public void gotoLogin() {
        startActivity(new Intent(this, WelActivity.class));
    }
}
