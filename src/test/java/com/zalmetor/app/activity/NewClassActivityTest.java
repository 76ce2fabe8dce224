package com.zalmetor.app.activity;

import static com.zalmetor.app.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalmetor.app.R;
import com.zalmetor.app.config.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;

/** The novice tutorial list: BaseActivity, HttpUtils and the stand-in's Article/getArticleList, paged by p/per. */
@RunWith(RobolectricTestRunner.class)
public class NewClassActivityTest {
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
    public void tutorialsPageFromTheStandIn() throws Exception {
        NewClassActivity activity = Robolectric.buildActivity(NewClassActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 6);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // load-more: drag up at the end of the list
        list.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = activity.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        await(() -> list.getAdapter().getItemCount() == 7);

        list.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.txt_content);
        assertEquals("新手教程：升级会员", title.getText().toString());
    }

    @Test
    public void aRefusedRequestShowsTheServersMessage() throws Exception {
        String category = Constants.novice_tutorial;
        Constants.novice_tutorial = "99";
        try {
            NewClassActivity activity = Robolectric.buildActivity(NewClassActivity.class).setup().get();
            await(() -> "文章分类不存在".equals(ShadowToast.getTextOfLatestToast()));
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            assertEquals(0, list.getAdapter().getItemCount());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Constants.novice_tutorial = category;
        }
    }
}
