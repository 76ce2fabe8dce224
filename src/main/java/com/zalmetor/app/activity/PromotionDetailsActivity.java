/*
 * Shows one Taobao item. initData fills the title, prices and coupon from the optional HaoDanBean
 * extra at once, then getGoodsMsg asks the server by num_iid and overwrites them with the reply,
 * also filling the banner and shop. The copy and share buttons both call getTkl, which fetches the
 * token for the same num_iid. Sharing passes the images collected by getGoodsMsg and the title
 * text currently shown to ShareUtilsActivity, so a share made before the detail reply arrives
 * sends an empty picture list.
 */
package com.zalmetor.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.youth.banner.Banner;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.HaoDanBean;
import com.zalmetor.app.bean.PromotionDetailsBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.utils.BannerImageLoader;
import com.zalmetor.app.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Taobao goods detail for the "num_iid" extra: pictures, prices, coupon and shop from the server
 * (a "bean" extra, a HaoDanBean, shows its title and prices until then). The token (淘口令) can be
 * copied, or shared with the pictures through ShareUtilsActivity.
 */
public class PromotionDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.homeBanner)
    Banner homeBanner;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_old_price)
    TextView tvOldPrice;
    @BindView(R.id.tv_volume)
    TextView tvVolume;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.shop_name)
    TextView shopName;

    /**
     * Read once in initData and sent by both requests.
     */
    private String num_iid;
    /**
     * Refilled on each successful detail reply and handed to the share screen; never null, but
     * empty until that reply.
     */
    private ArrayList<String> images = new ArrayList<>();

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_promotion_details);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("商品详情");
        homeBanner.setImageLoader(new BannerImageLoader());
        // The banner pages every 3000 ms once start() has been called.
        homeBanner.setDelayTime(3000);
        // setFlags replaces the paint's flags with strike-through alone, so the old price is
        // always drawn crossed out.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        num_iid = getIntent().getStringExtra("num_iid");
        HaoDanBean bean = (HaoDanBean) getIntent().getSerializableExtra("bean");
        // bean is optional; without it the fields stay empty until the reply. From the bean, the
        // ending price shows as the current price, the item price as the original, and the coupon
        // money with 元券.
        if (bean != null) {
            titleTv.setText(bean.itemtitle);
            tvPrice.setText("¥" + bean.itemendprice);
            tvOldPrice.setText("¥" + bean.itemprice);
            tvCoupon.setText(bean.couponmoney + "元券");
        }
        // Runs even when bean is present, so on success the server's values always replace the
        // bean's.
        getGoodsMsg();
    }

    @Override
    protected void initListener() {
    }

    private void getGoodsMsg() {
        RequestParams params = new RequestParams();
        params.put("num_iid", num_iid);
        HttpUtils.post("https://www.shop.example/app.php?c=Tbk&a=getGoodsMsg", params, new onOKJsonHttpResponseHandler<PromotionDetailsBean>(new TypeToken<Response<PromotionDetailsBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On a failure the bean's values, if any, stay on screen.
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Response<PromotionDetailsBean> datas) {
                // A reply marked unsuccessful leaves both the screen and images as they were.
                if (!datas.isSuccess()) {
                    showToast(datas.getMsg());
                    return;
                }
                PromotionDetailsBean data = datas.getData();
                images.clear();
                // small_images is a list of URLs or a single one; without it the main picture shows.
                Object small = data.getSmall_images() == null ? null : data.getSmall_images().getSmall_images();
                if (small instanceof List) {
                    // Unchecked cast: the list's elements are taken to be picture URL strings.
                    images.addAll((List<String>) small);
                } else if (small instanceof String) {
                    images.add((String) small);
                } else {
                    images.add(data.getPict_url());
                }
                homeBanner.update(images);
                homeBanner.start();
                titleTv.setText(data.getTitle());
                // as the lists show it: the price after the coupon, the price before it struck
                tvPrice.setText("¥" + String.format("%.2f", StringUtils.doStringToDouble(data.getZk_final_price()) - StringUtils.doStringToDouble(data.getCoupon_amount())));
                tvOldPrice.setText("¥" + data.getZk_final_price());
                tvCoupon.setText(data.getCoupon_amount() + "元券");
                tvVolume.setText("月销" + data.getVolume());
                shopName.setText(data.getShop_title());
            }
        });
    }

    /** Asks for the goods' token; share true opens the share screen with it, false copies it. */
    private void getTkl(final boolean share) {
        RequestParams params = new RequestParams();
        params.put("num_iid", num_iid);
        HttpUtils.post("https://www.shop.example/app.php?c=Tbk&a=getTkl", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject json = new JSONObject(responseString);
                    // Only code 0 counts as success; any other code shows the server's msg.
                    if (json.getInt("code") != 0) {
                        showToast(json.getString("msg"));
                        return;
                    }
                    // A missing data or new_tbk_pwd key throws JSONException, which is caught
                    // below with only a stack trace, so nothing is shown.
                    String tkl = json.getJSONObject("data").getString("new_tbk_pwd");
                    if (share) {
                        Bundle bundle = new Bundle();
                        // These are the images gathered by getGoodsMsg; the list is empty if no
                        // detail reply has succeeded yet.
                        bundle.putStringArrayList("urls", images);
                        Intent intent = new Intent(PromotionDetailsActivity.this, ShareUtilsActivity.class);
                        intent.putExtra("bitmap", bundle);
                        // The share text is the shown title, a divider line, and then the token
                        // with every ¥ removed, wrapped in the copy instruction.
                        intent.putExtra("content", titleTv.getText() + "\n-----------------------\n复制这条信息(" + tkl.replace("¥", "") + ")\n打开【手机Tao宝】即可查看");
                        startActivity(intent);
                    } else {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clipboard gets the token unchanged, ¥ signs included.
                        cm.setPrimaryClip(ClipData.newPlainText("Label", tkl));
                        showToast("淘口令已复制");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.tv_left, R.id.btn_copy, R.id.btn_share})
    public void onViewClicked(View view) {
        // Copy and share differ only in the flag passed to getTkl; each tap sends a fresh token
        // request.
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.btn_copy:
                getTkl(false);
                break;
            case R.id.btn_share:
                getTkl(true);
                break;
        }
    }
}
