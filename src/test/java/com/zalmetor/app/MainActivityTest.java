/*
 * Drives MainActivity under Robolectric against the backend answers that the TestSupport rule
 * provides. It covers the home grid, a category tab with its goods and the grid of more
 * categories, the head and message buttons, and the Yx, daily, mine and Douquan tabs. It also
 * covers a home that is recreated, or destroyed while Douquan data is loading. Most steps click
 * and then run the main looper, because clicks, fragment changes and loopj replies all finish
 * there; shown() finds the visible tab fragment.
 */
package com.zalmetor.app;

import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetor.app.activity.MessageActivity;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.fragments.DailyExplosionsFragment;
import com.zalmetor.app.fragments.DouquanFragment;
import com.zalmetor.app.fragments.HomeFragment;
import com.zalmetor.app.fragments.ShopKindFragment;
import com.zalmetor.app.fragments.VIPFragment;
import com.zalmetor.app.fragments.YxFragment;
import com.zalmetor.app.login.v2.WelActivity;
import com.zalmetor.app.my.MyInformationActivity;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.BackendStandIn;

import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * No phone or password is given, so each test starts signed out with BackendStandIn running,
     * and the rule's after waits out requests still under way.
     */
    @Rule
    public final TestSupport support = new TestSupport();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through create, start and resume until it is visible, so the
        // home screen is already laid out for each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Tabs share fl_content and are switched by hiding, so several fragments can sit there at
     * once; the one not hidden is the visible tab, and null means none is.
     */
    private Fragment shown() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Throws if the row has no view holder yet, so callers run the main looper first to let the
     * grid lay out its rows.
     */
    private String gridText(int position) {
        RecyclerView grid = activity.findViewById(R.id.home_recyclerView);
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.service_name)).getText().toString();
    }

    @Test
    public void homeShowsTheFirstCategorysEntries() throws Exception {
        RecyclerView grid = activity.findViewById(R.id.home_recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // Runs the posted layout pass so that row 0 has a holder.
        ShadowLooper.idleMainLooper();
        assertTrue(shown() instanceof HomeFragment);
        assertEquals(18, grid.getAdapter().getItemCount());
        assertEquals("淘宝", gridText(0));
    }

    /**
     * Walks depth-first in child order, so tabs.get(1) below is the second title in the strip.
     */
    private static void titles(View view, List<View> out) {
        if (view instanceof ClipPagerTitleView) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aCategoryTabShowsItsGoodsAndTheMoreGridsFirstTheHomeGridAgain() throws Exception {
        RecyclerView more = activity.findViewById(R.id.lay_more);
        // The more grid holds five categories once their reply has been handled.
        waitFor(() -> more.getAdapter().getItemCount() == 5);
        List<View> tabs = new ArrayList<>();
        titles(activity.findViewById(R.id.tabBar2), tabs);
        tabs.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The category fragment lives in the home fragment's own fl_kind, which is why the child
        // fragment manager is used.
        Fragment kind = shown().getChildFragmentManager().findFragmentById(R.id.fl_kind);
        assertTrue(kind instanceof ShopKindFragment);
        RecyclerView goods = kind.getView().findViewById(R.id.recyclerView);
        // Two rows come before the ten goods, so the first product sits at position 2.
        waitFor(() -> goods.getAdapter().getItemCount() == 2 + 10);
        ShadowLooper.idleMainLooper();
        TextView first = goods.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.title_child);
        assertEquals("夏季碎花连衣裙 1号款", first.getText().toString().trim());
        assertTrue(!activity.findViewById(R.id.home_recyclerView).isShown());

        activity.findViewById(R.id.img_more2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        more.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!more.isShown());
        // Choosing the first entry of the more grid removes the category fragment instead of
        // hiding it.
        assertEquals(null, shown().getChildFragmentManager().findFragmentById(R.id.fl_kind));
        assertTrue(activity.findViewById(R.id.home_recyclerView).isShown());
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only what
     * its own click started; if nothing was started, getComponent is called on null and throws.
     */
    private String clickAndNext(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** A home started again (as the login flow's end does) brings this one forward over the screens it closes. */
    @Test
    public void homeIsOnePerTask() throws Exception {
        // Reads launchMode from the manifest entry that the package manager returns for this
        // activity.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).launchMode);
    }

    @Test
    public void headOpensLoginOrProfileAndMessages() {
        assertEquals(WelActivity.class.getName(), clickAndNext(R.id.img_head2));
        // Once a token is stored, the same head button opens the profile instead of the login
        // screen.
        SPUtils.saveStringData(activity, "token", "t0k3n");
        assertEquals(MyInformationActivity.class.getName(), clickAndNext(R.id.img_head2));
        assertEquals(MessageActivity.class.getName(), clickAndNext(R.id.tv_right2));
    }

    @Test
    public void yxTabShowsItsPictures() throws Exception {
        activity.findViewById(R.id.rb_yx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof YxFragment);
        // Only this one image is checked; the wait ends once it no longer holds a BitmapDrawable.
        ImageView last = activity.findViewById(R.id.iv_img20);
        // the placeholder is a BitmapDrawable, a picture Glide loaded is not
        waitFor(() -> !(last.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void dailyTabShowsTheFeedAndMineTabTheMinePage() throws Exception {
        activity.findViewById(R.id.rb_daily).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof DailyExplosionsFragment);
        RecyclerView feed = activity.findViewById(R.id.commuitity_list);
        // Three posts come back for the daily feed.
        waitFor(() -> feed.getAdapter().getItemCount() == 3);
        ShadowLooper.idleMainLooper();
        TextView first = feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_content);
        assertEquals("夏季碎花连衣裙", first.getText().toString());

        activity.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof VIPFragment);
    }

    @Test
    public void douquanTabsGridClosesOnAMoveAnywhere() throws Exception {
        activity.findViewById(R.id.rb_douquan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof DouquanFragment);
        RecyclerView more = shown().getView().findViewById(R.id.lay_more);
        // The grid is filled before it is opened, so it has something to show.
        waitFor(() -> more.getAdapter().getItemCount() > 0);
        activity.findViewById(R.id.cb_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(more.isShown());

        long now = SystemClock.uptimeMillis();
        // obtain takes down time, event time, action, x, y and meta state; a single move at 10,10,
        // with no down before it, is enough for the activity's touch dispatch to close the grid.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
        assertTrue(!more.isShown());
    }

    @Test
    public void douquanPagesShowAgainInARecreatedHome() throws Exception {
        // A controller of its own is built because recreate needs one; the home from setUp stays
        // open alongside it.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.rb_douquan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // lv_goods appears once Douquan has its data, so the recreate happens with the pages
        // already built.
        waitFor(() -> home.get().findViewById(R.id.lv_goods) != null);

        home.recreate();
        // After the recreate, the restored DouquanFragment must fill its pager again, which is
        // expected to reach two child views.
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof DouquanFragment) {
                ViewGroup pager = f.getView().findViewById(R.id.viewpager);
                waitFor(() -> pager.getChildCount() == 2);
            }
        }
    }

    @Test
    public void douquanCategoriesArrivingAfterTheHomeIsGoneAreDropped() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        synchronized (BackendStandIn.state()) { // the stand-in answers once the home is gone
            home.get().findViewById(R.id.rb_douquan).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            home.pause().stop().destroy();
        }
        Thread.sleep(1000); // the reply reaches the main looper
        // There are no assertions: the test passes as long as handling the late reply on a
        // destroyed home throws nothing.
        ShadowLooper.idleMainLooper();
    }
}
