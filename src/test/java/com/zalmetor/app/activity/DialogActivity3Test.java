package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalmetor.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogActivity3Test {

    private Intent open(int button) {
        DialogActivity3 activity = Robolectric.buildActivity(DialogActivity3.class).setup().get();
        ((TextView) activity.findViewById(R.id.ss)).setText("蓝牙耳机");
        click(activity.findViewById(button));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theFourPlatformButtonsOpenTheirSearchWithTheCopiedText() {
        Intent tb = open(R.id.img_t);
        assertEquals(SearchResultActivity.class.getName(), tb.getComponent().getClassName());
        assertEquals("蓝牙耳机", tb.getStringExtra("content"));
        assertEquals(0, tb.getIntExtra("type", -1));

        Intent pdd = open(R.id.img_p);
        assertEquals(PddSearchResultActivity.class.getName(), pdd.getComponent().getClassName());
        assertEquals("蓝牙耳机", pdd.getStringExtra("keyword"));

        Intent jd = open(R.id.img_d);
        assertEquals(JdSearchRestultActivity.class.getName(), jd.getComponent().getClassName());
        assertEquals("蓝牙耳机", jd.getStringExtra("key"));

        Intent vip = open(R.id.img_v);
        assertEquals(VipSearchResultActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("蓝牙耳机", vip.getStringExtra("keyword"));
    }
}
