/*
 * Reads one SnBean from the intent in initData and writes its fields straight into the views.
 * Nothing is fetched or changed afterwards, and the only action is closing the screen.
 */
package com.zalmetor.app.activity;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youth.banner.Banner;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.SnBean;
import com.zalmetor.app.utils.BannerImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Suning goods detail: shows the SnBean of the "goods" extra (a Bundle holding it under "goods"):
 * pictures, coupon price and list price, reward, name and supplier.
 */
public class SnDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.homeBanner)
    Banner homeBanner;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_old_price)
    TextView tvOldPrice;
    @BindView(R.id.tv_commission)
    TextView tvCommission;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.shop_name)
    TextView shopName;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_sn_details);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("商品详情");
        // The extra must be present and hold an SnBean under "goods". A missing Bundle or a
        // different type fails here, before any view is set.
        SnBean goods = (SnBean) getIntent().getBundleExtra("goods").get("goods");
        List<String> images = new ArrayList<>();
        // Only each picture's picUrl is kept, in order, and these become the banner's pages.
        for (SnBean.PictureUrl picture : goods.commodityInfo.pictureUrl) {
            images.add(picture.picUrl);
        }
        homeBanner.setImageLoader(new BannerImageLoader());
        homeBanner.update(images);
        homeBanner.start();
        tvPrice.setText("¥" + goods.commodityInfo.commodityPrice);
        // setFlags replaces the paint flags with strike-through alone, so the list price is drawn
        // crossed out.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.setText("¥" + goods.commodityInfo.snPrice);
        // A null commission shows as 奖¥0; otherwise the value appears as given, so "3.5" shows as
        // 奖¥3.5.
        tvCommission.setText("奖¥" + (goods.commission == null ? "0" : goods.commission));
        titleTv.setText(goods.commodityInfo.commodityName);
        shopName.setText(goods.commodityInfo.supplierName);
    }

    @Override
    protected void initListener() {
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked(View view) {
        finish();
    }
}
