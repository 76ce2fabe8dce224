/*
 * Starts each web screen with "title" and "url" extras. It checks that the title view shows the
 * title and that the WebView's last loaded URL is exactly the one passed, including its fragment
 * or path. JsWebViewActivity must use a dsbridge DWebView, and WebViewActivity's tv_left must
 * finish the screen.
 */
package com.zalmetor.app.activity;

import static com.zalmetor.app.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalmetor.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Test
    public void webScreensLoadTheirUrlUnderTheirTitle() {
        Intent start = new Intent().putExtra("title", "会员中心").putExtra("url", "https://www.shop.example/Public/h5app/#/vip");
        JsWebViewActivity js = Robolectric.buildActivity(JsWebViewActivity.class, start).setup().get();
        assertEquals("会员中心", js.tvTitle.getText().toString());
        // The JS screen's web_view must be a DWebView, since it serves the dsbridge pages.
        assertTrue(js.findViewById(R.id.web_view) instanceof DWebView);
        // The URL must reach the WebView unchanged, including the part after "#".
        assertEquals("https://www.shop.example/Public/h5app/#/vip", shadowOf((WebView) js.findViewById(R.id.web_view)).getLastLoadedUrl());

        start = new Intent().putExtra("title", "优惠券领取").putExtra("url", "https://www.shop.example/h5/vip/coupon/6917");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, start).setup().get();
        assertEquals("优惠券领取", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://www.shop.example/h5/vip/coupon/6917", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        click(web.findViewById(R.id.tv_left));
        assertTrue(web.isFinishing());
    }
}
