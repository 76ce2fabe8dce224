/*
 * Drives the feed's share button on Robolectric through the bind-then-share flow, with
 * AlibcLogin's identity as the switch. With no identity set, the share tap opens BindTaoBao.
 * Confirming there stores a code under the user's taobao oauth entry and opens WebViewActivity4 on
 * a page reporting success. The same tap afterwards opens ShareUtilsActivity.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static com.zalmetor.app.TestSupport.row;
import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.zalmetor.app.MainActivity;
import com.zalmetor.app.TestSupport;
import com.zalmetor.app.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class BindTaoBaoTest {
    /**
     * Built with a phone and password, so the test runs as that user, and the bind assertion reads
     * the same user back from BackendStandIn.
     */
    @Rule
    public final TestSupport standIn = new TestSupport("13800000002", "abc123");

    @After
    public void tearDown() {
        // Clears the identity set mid-test, so a later test's share tap again finds no
        // authorisation.
        AlibcLogin.setIdentity(null);
    }

    @Test
    public void theFeedsShareAsksForTheTaobaoRelationOnceAuthorised() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_daily));
        RecyclerView feed = main.findViewById(R.id.commuitity_list);
        // Share taps are only tried once all three rows have arrived, since row 0 must exist to be
        // clicked.
        waitFor(() -> feed.getAdapter().getItemCount() == 3);
        click(row(feed, 0).findViewById(R.id.txt_share_num));
        Intent bind = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(BindTaoBao.class.getName(), bind.getComponent().getClassName());

        // the last six digits of the Taobao id, reordered, are bound; the relation page opens
        AlibcLogin.setIdentity("2088000012345678");
        click(Robolectric.buildActivity(BindTaoBao.class, bind).setup().get().findViewById(R.id.arg_ok));
        Intent next = waitFor(() -> shadowOf(main).getNextStartedActivity());
        // Worked example: the id's last six digits are 345678. Split into the pairs 34|56|78, with
        // the last two pairs swapped, they give the expected 347856.
        assertEquals("347856", BackendStandIn.state().userByPhone("13800000002").oauth.get("taobao"));
        WebViewActivity4 page = Robolectric.buildActivity(WebViewActivity4.class, next).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The loaded URL is fetched directly and its body read as UTF-8, so the success text is
        // checked in what the page serves rather than in the WebView.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("授权成功"));

        // Same row and same button, but the identity is now set, so the share goes to
        // ShareUtilsActivity instead of BindTaoBao.
        click(row(feed, 0).findViewById(R.id.txt_share_num));
        Intent share = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(ShareUtilsActivity.class.getName(), share.getComponent().getClassName());
    }
}
