package com.zalmetor.app.fragments;

import static com.zalmetor.app.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalmetor.app.R;
import com.zalmetor.app.activity.KfActivity;
import com.zalmetor.app.activity.NewsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;

/** The help articles (Constants.college) below the customer-service card, paged from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HelpProvinceFramentTest {
    private BackendStandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = BackendStandIn.start();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void helpArticlesPageFromTheStandIn() throws Exception {
        KfActivity activity = Robolectric.buildActivity(KfActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.commuitity_list);
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        TextView title = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title);
        assertEquals("佣金什么时候到账", title.getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("4", article.getStringExtra("id"));

        // load-more: page 2 of the category is empty
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        await(() -> "已加载全部".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
