/*
 * Shows one mall product's detail page and lets the user choose a specification, add the product
 * to the cart or go to checkout. Pulling to refresh (also started automatically once) fetches the
 * product with goods_id, but only when a login token is stored. The response fills the banner,
 * prices, store block, optional badges, the HTML description and the SKU attribute list. Picking
 * values in that list calls back selectedAttribute or uncheckAttribute, which rebuild the shared
 * `sku` selection and look up the matching row in `sku_list` for price and image. The click
 * handler then reads `sku`, `nowPrice` and `nowPoint` to build a checkout bundle or a cart
 * request, while onScroll fades the header in as the page scrolls.
 */
package com.zalmetor.app.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.flyco.roundview.RoundTextView;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.GoodsAttrsAdapter;
import com.zalmetor.app.adapter.SKUInterface;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.BuyCarBean;
import com.zalmetor.app.bean.GoodsDetailBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.Selectbean;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.utils.BannerImageLoader;
import com.zalmetor.app.utils.MyScrollView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.youth.banner.Banner;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallGoodsDetailsActivity extends BaseActivity implements MyScrollView.OnScrollListener, IUiListener, SKUInterface {

    @BindView(R.id.homeBanner)
    Banner homeBanner;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    @BindView(R.id.bg_head2)
    LinearLayout headView;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.rb_detail)
    TextView rbDetail;
    @BindView(R.id.bb_tv)
    RoundTextView bbTv;
    @BindView(R.id.txt_detail)
    WebView txtDetail;
    @BindView(R.id.txt_merchant_name)
    TextView txtMerchantName;
    @BindView(R.id.txt_old_price)
    TextView txtOldPrice;
    @BindView(R.id.txt_price)
    TextView txtPrice;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.vip_time)
    TextView vip_time;
    @BindView(R.id.dk_jf)
    TextView dk_jf;
    @BindView(R.id.fx_jf)
    TextView fx_jf;
    @BindView(R.id.shop_logo)
    ImageView shop_logo;
    @BindView(R.id.shop_name)
    TextView shop_name;
    @BindView(R.id.up_name)
    TextView up_name;
    @BindView(R.id.is_gift_goods)
    LinearLayout is_gift_goods;
    @BindView(R.id.sel_sku)
    View sel_sku;
    @BindView(R.id.sku_box)
    View sku_box;
    @BindView(R.id.tv_ok_box)
    View tv_ok_box;
    @BindView(R.id.tv_add_box)
    View tv_add_box;
    @BindView(R.id.tv_ok_box2)
    View tv_ok_box2;
    @BindView(R.id.tv_add_box2)
    View tv_add_box2;
    @BindView(R.id.sku_img)
    ImageView sku_img;
    @BindView(R.id.sku_price)
    TextView sku_price;
    @BindView(R.id.tv_gg)
    TextView tv_gg;
    @BindView(R.id.tv_gg2)
    TextView tv_gg2;
    @BindView(R.id.gg_sku)
    TextView gg_sku;
    @BindView(R.id.ll_mm)
    LinearLayout ll_mm;
    @BindView(R.id.rv_sku)
    RecyclerView rv_sku;

    /**
     * Background of the back button, taken from tvLeft in initData; onScroll recolours it, so the
     * cast needs a GradientDrawable background in the layout.
     */
    private GradientDrawable gradientDrawable;
    private boolean isCollect = false;
    private TextView tv_num;
    /**
     * Comes from the launching intent's extras and is sent with both the detail request and the
     * cart request.
     */
    private String goods_id = "";
    /**
     * Base price from the last detail response; both selection callbacks reset sku_price to it
     * before looking for a SKU-specific price.
     */
    private String price = "";
    /**
     * Quantity written into the checkout bean as a string; it starts at 1.
     */
    private int goodnum = 1;

    /**
     * Null until the first successful detail response, which assigns it on the HTTP callback
     * before the UI update is posted.
     */
    private GoodsDetailBean goodsDetailBean;
    /**
     * Current complete selection: one entry per attribute, each holding only the chosen value in
     * value_list; the selection callbacks clear it whenever the choice is partial, so a non-empty
     * list means every entry of the selection array matched.
     */
    private List<GoodsDetailBean.SkuArr> sku = new ArrayList<>();
    /**
     * Attributes and their allowed values from the server, in the order the adapter shows them;
     * index i here lines up with attr[i] in the selection callbacks.
     */
    private List<GoodsDetailBean.SkuArr> sku_arr = new ArrayList<>();
    /**
     * Price and deduction points of the SKU row matched by selectedAttribute; that method resets
     * both to "" at each complete selection, so they stay "" when no row matches and are null
     * before any complete selection.
     */
    String nowPrice;
    String nowPoint;

    /**
     * Server SKU rows; each row's sku field is a JSON text compared character for character with
     * the text built from the current selection.
     */
    private List<GoodsDetailBean.SkuList> sku_list = new ArrayList<>();

    @Override
    protected void initUI() {
        // The layout is drawn under a transparent status bar with dark status icons on Lollipop
        // and later, so the banner reaches the top edge and the header overlay sits above it.
        setContentView(R.layout.activity_mall_goods_detail);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void initData() {
        // The white back icon fits the transparent header over the banner; setCompoundDrawables
        // uses the drawable's own bounds, so they must be set first or the icon has no size.
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_back_while);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvLeft.setCompoundDrawables(drawable, null, null, null);
        tvLeft.setVisibility(View.VISIBLE);
        gradientDrawable = (GradientDrawable) tvLeft.getBackground();
        // Title text "商品详情" (product details); it stays invisible until onScroll raises its alpha.
        tvTitle.setText("商品详情");
        homeBanner.setImageLoader(new BannerImageLoader());
        // The banner turns pages every 3000 ms once start() is called after the images arrive.
        homeBanner.setDelayTime(3000);

        // getExtras() must not be null: the page needs goods_id from its caller.
        goods_id = getIntent().getExtras().getString("goods_id");
        refreshLayout.setEnableLoadMore(false);
        // Loading more is off because the page holds one product; autoRefresh runs the refresh
        // listener, which makes the first detail request.
        refreshLayout.autoRefresh();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initListener() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Without a stored token the user is sent to login; finishRefresh stops the
                // spinner, because no request will end it.
                if (TextUtils.isEmpty(SPUtils.getStringData(getComeActivity(), "token", ""))) {
                    gotoLogin();
                    refreshLayout.finishRefresh();
                } else {
                    getGoodsMsgRequest();
                }

            }
        });

        // mutate() gives the header its own drawable state, so changing alpha here does not affect
        // other views that share the same background resource; the header starts fully
        // transparent.
        headView.getBackground().mutate().setAlpha(0);
        tvTitle.setTextColor(Color.argb(0, 255, 255, 255));

        scrollView.setScrolListener(this);
    }

    @Override
    public void onScroll(int scrollY) {
        // Three scroll bands: under 100 px the header is clear with a translucent dark circle
        // behind a white back icon, 100 to 354 px fades the header in, and 355 px or more leaves
        // it opaque.
        if (scrollY < 100) {
            headView.getBackground().mutate().setAlpha(0);
            tvTitle.setTextColor(Color.argb(0, 255, 255, 255));
            // The circle colour is given in hex, so its alpha is 0x88, which is 136.
            gradientDrawable.setColor(Color.parseColor("#88000000"));
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_back_while);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLeft.setCompoundDrawables(drawable, null, null, null);
        } else if (scrollY >= 100 && scrollY < 355) {
            // Alpha 88 − (scrollY − 100) here is decimal and fades the circle from 88 down to 0
            // over scrollY 100 to 188; for example scrollY 150 gives circle alpha 38 while the
            // header and title get alpha 50.
            if (scrollY - 100 <= 88) {
                gradientDrawable.setColor(Color.argb(88 - scrollY + 100, 0, 0, 0));

            }
            // scrollY − 100 ranges from 0 to 254 in this band, so it is always a valid alpha.
            headView.getBackground().mutate().setAlpha(scrollY - 100);
            tvTitle.setTextColor(Color.argb(scrollY - 100, 255, 255, 255));
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_back);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLeft.setCompoundDrawables(drawable, null, null, null);
        } else {
            // The header alpha is not set in this band, so it keeps the value the last scroll
            // event in the middle band left.
            tvTitle.setTextColor(Color.argb(255, 0, 0, 0));
            gradientDrawable.setColor(Color.parseColor("#00000000"));
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_back);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLeft.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void getGoodsMsgRequest() {

        RequestParams params = new RequestParams();
        params.put("goods_id", goods_id);

        // The generic handler parses the body into Response<GoodsDetailBean> through the TypeToken
        // and then calls the typed onSuccess.
        HttpUtils.post("https://www.mall-shop.example/app.php?c=Goods&a=getGoodsMsg", params, new onOKJsonHttpResponseHandler<GoodsDetailBean>(new TypeToken<Response<GoodsDetailBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The raw response text is shown as the error message.
                showToast(responseString);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onSuccess(int statusCode, Response<GoodsDetailBean> datas) {
                // The bean is stored before the UI work is posted, so later clicks and selection
                // callbacks read the same object.
                goodsDetailBean = datas.getData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh spinner stops on success; onFailure only shows a toast.
                        refreshLayout.finishRefresh();
                        List<String> images = new ArrayList<>();

                        // price is kept only when the server sent one, so a missing price leaves
                        // the earlier value in place.
                        if (goodsDetailBean.goodsMsg.price != null) {
                            price = goodsDetailBean.goodsMsg.price;
                            sku_price.setText("¥" + goodsDetailBean.goodsMsg.price);
                        }
                        // Image paths come back relative and are prefixed with the site host;
                        // update runs on every pass, so the last call carries the full list.
                        if (goodsDetailBean.imglist != null) {
                            for (int i = 0; i < goodsDetailBean.imglist.size(); i++) {
                                images.add("https://www.mall-shop.example" + goodsDetailBean.imglist.get(i).img);
                                homeBanner.update(images);
                            }


                        } else {

                            // Without an image list the main product image is the only banner page
                            // and also goes into the SKU panel's thumbnail.
                            images.add("https://www.mall-shop.example" + goodsDetailBean.goodsMsg.img);

                            Glide.with(MallGoodsDetailsActivity.this).load("https://www.mall-shop.example" + goodsDetailBean.goodsMsg.img).diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).dontAnimate().error(R.mipmap.app_icon).into(sku_img);
                            homeBanner.update(images);
                        }
                        homeBanner.start();

                        titleTv.setText(goodsDetailBean.goodsMsg.goods_name);
                        txtMerchantName.setText("已有" + goodsDetailBean.goodsMsg.sales_volume + "人购买了该商品");
                        txtPrice.setText("¥" + goodsDetailBean.goodsMsg.price);

                        // The strike-through flag is OR-ed into the existing paint flags so the
                        // other flags survive.
                        txtOldPrice.getPaint().setFlags(txtOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        txtOldPrice.setText("原价:¥" + goodsDetailBean.goodsMsg.old_price);


                        Glide.with(MallGoodsDetailsActivity.this).load("https://www.mall-shop.example" + goodsDetailBean.goodsMsg.store_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().skipMemoryCache(true).dontAnimate().placeholder(R.mipmap.app_icon).into(shop_logo);
                        shop_name.setText(goodsDetailBean.goodsMsg.store_name);
                        // If sku_arr or skulist is null, the exception jumps past the rest of this
                        // block and is ignored, so the SKU list stays unset while the rest of the
                        // page still fills in.
                        try {
                            if (goodsDetailBean.goodsMsg.sku_arr.size() > 0) {
                                sku_arr = goodsDetailBean.goodsMsg.sku_arr;
                                // The adapter gets the attribute list twice and reports each pick
                                // back through SKUInterface, which lands in selectedAttribute or
                                // uncheckAttribute.
                                adapter = new GoodsAttrsAdapter(getApplicationContext(), sku_arr, sku_arr);
                                //设置manager
                                LinearLayoutManager manager = new LinearLayoutManager(MallGoodsDetailsActivity.this);
                                manager.setOrientation(LinearLayoutManager.VERTICAL);
                                rv_sku.setLayoutManager(manager);
                                rv_sku.setFocusable(false);
                                adapter.setSKUInterface(MallGoodsDetailsActivity.this);
                                //设置adapter
                                rv_sku.setAdapter(adapter);

                            }
                            if (goodsDetailBean.skulist.size() > 0) {
                                sku_list = goodsDetailBean.skulist;
                            }


                        } catch (Exception e) {

                        }
                        // Only the exact flag "Y" counts; any other value, null included, leaves
                        // the gift badge or SKU row hidden.
                        if ("Y".equals(goodsDetailBean.goodsMsg.is_gift_goods)) {
                            is_gift_goods.setVisibility(View.VISIBLE);
                            up_name.setText("购买该商品可升级为" + goodsDetailBean.goodsMsg.group_name);
                        }
                        if ("Y".equals(goodsDetailBean.goodsMsg.is_sku)) {
                            sel_sku.setVisibility(View.VISIBLE);
                        }
                        // A custom_time of "0" shows a permanent validity; any other value is
                        // shown as a number of days.
                        if ("0".equals(goodsDetailBean.goodsMsg.custom_time)) {
                            vip_time.setText("有效期："+"永久");
                        } else {
                            vip_time.setText("有效期："+ goodsDetailBean.goodsMsg.custom_time + "天");
                        }
                        // The points-deduction and points-reward labels appear only when the
                        // amount is present and not the text "0".
                        if (goodsDetailBean.goodsMsg.deduction_money != null && !"0".equals(goodsDetailBean.goodsMsg.deduction_money)) {
                            dk_jf.setVisibility(View.VISIBLE);
                            dk_jf.setText("积分可抵扣" + goodsDetailBean.goodsMsg.deduction_money + "元");
                        }
                        if (goodsDetailBean.goodsMsg.give_point != null && !"0".equals(goodsDetailBean.goodsMsg.give_point)) {
                            fx_jf.setVisibility(View.VISIBLE);
                            fx_jf.setText(("购买可返" + goodsDetailBean.goodsMsg.give_point) + "分");

                        }
                        // Every img tag gets an inline width of 100% and auto height so pictures
                        // fit the WebView width; a null description loads an empty page.
                        txtDetail.loadDataWithBaseURL(null, goodsDetailBean.goodsMsg.content == null ? "" : goodsDetailBean.goodsMsg.content.replaceAll("<img", "<img style='width:100%;height:auto'"), "text/html", "utf-8", null);

                        if (!TextUtils.isEmpty(goodsDetailBean.goodsMsg.reward_basis)) {
                            bbTv.setText("Bb " + goodsDetailBean.goodsMsg.reward_basis);
                            bbTv.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }


        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    @OnClick({R.id.sel_sku, R.id.to_shop, R.id.sku_box, R.id.tv_add, R.id.img_shop_car, R.id.img_shop_tell, R.id.tv_ok, R.id.txt_buy, R.id.tv_add2, R.id.tv_ok2, R.id.tv_car, R.id.level_info, R.id.tv_left})
    public void onViewClicked(View view) {

        // All four button rows of the SKU panel are hidden first and each case shows only the one
        // it needs, so the panel's confirm button matches the action that opened it.
        tv_ok_box2.setVisibility(View.GONE);
        tv_ok_box.setVisibility(View.GONE);
        tv_add_box2.setVisibility(View.GONE);
        tv_add_box.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.sel_sku:
                // Opening the panel from the specification row shows both the buy and add-to-cart
                // buttons.
                sku_box.setVisibility(View.VISIBLE);
                tv_ok_box.setVisibility(View.VISIBLE);
                tv_add_box.setVisibility(View.VISIBLE);
                break;
            case R.id.to_shop:
                Bundle shopBundle = new Bundle();
                shopBundle.putString("id", goodsDetailBean.goodsMsg.store_id);
                openActivity(ShopDetailActivity.class, shopBundle);
                break;
            case R.id.sku_box:
                // Tapping the panel's backdrop closes it without changing the selection.
                sku_box.setVisibility(View.GONE);


                break;

            case R.id.txt_buy:
                try {
                    // For a product with specifications, Buy only opens the panel with its confirm
                    // button; the actual checkout happens on tv_ok or tv_ok2.
                    tv_ok_box2.setVisibility(View.VISIBLE);
                    if ("Y".equals(goodsDetailBean.goodsMsg.is_sku)) {
                        sku_box.setVisibility(View.VISIBLE);
                    } else {
                        Bundle bundle = new Bundle();
                        BuyCarBean buyCarBean = new BuyCarBean();
                        buyCarBean.setGoods_id(goodsDetailBean.goodsMsg.goods_id);
                        buyCarBean.setGoods_name(goodsDetailBean.goodsMsg.goods_name);
                        buyCarBean.setImg(goodsDetailBean.goodsMsg.img);
                        buyCarBean.setMerchant_id(goodsDetailBean.goodsMsg.merchant_id);
                        buyCarBean.setNum(goodnum + "");
                        buyCarBean.setOld_price(goodsDetailBean.goodsMsg.old_price);
                        // The exact flag "N" takes the product price and points; any other value
                        // that reaches here uses the SKU values picked earlier.
                        if ("N".equals(goodsDetailBean.goodsMsg.is_sku)) {
                            buyCarBean.setPrice(goodsDetailBean.goodsMsg.price);
                            buyCarBean.setDeduction_point(goodsDetailBean.goodsMsg.deduction_point);
                        } else {
                            buyCarBean.setPrice(nowPrice);
                            buyCarBean.setDeduction_point(nowPoint);
                        }

                        buyCarBean.setPostage(goodsDetailBean.goodsMsg.postage);

                        List<Selectbean> skuList = new ArrayList<>();
                        // Each selected attribute becomes one Selectbean of its id and the single
                        // chosen value; for a product without specifications sku is empty, so the
                        // list is empty.
                        for (int i = 0; i < sku.size(); i++) {
                            skuList.add(new Selectbean(sku.get(i).attribute_id, sku.get(i).value_list.get(0)));
                        }
                        buyCarBean.setSelectbeans(skuList);
                        List<BuyCarBean> buys = new ArrayList<>();
                        buys.add(buyCarBean);
                        // The one-item list is passed as Serializable, and this page closes after
                        // opening checkout.
                        bundle.putSerializable("buyCarBean", (Serializable) buys);

                        openActivity(BuyGoodsActivity.class, bundle);
                        finish();
                    }


                } catch (Exception e) {

                }

                break;
            case R.id.img_shop_car:
                openActivity(MallGoodsCartActivity.class);
                finish();
                break;
            case R.id.tv_add:
            case R.id.tv_add2:
                try {
                    // Three outcomes: no complete selection opens the panel with the add button, a
                    // selection whose size differs from the attribute count shows a prompt to
                    // choose attributes, otherwise the item is posted to the cart.
                    if ("Y".equals(goodsDetailBean.goodsMsg.is_sku) && sku.size() <= 0) {
                        sku_box.setVisibility(View.VISIBLE);
                        tv_add_box2.setVisibility(View.VISIBLE);
                    } else if ("Y".equals(goodsDetailBean.goodsMsg.is_sku) && sku.size() != sku_arr.size()) {
                        ToastUtils.showShortToast(this, "请选择商品属性");
                        tv_add_box2.setVisibility(View.VISIBLE);
                    } else {
                        addToCar();
                    }
                } catch (Exception e) {

                }

                break;
            case R.id.img_shop_tell:
                openActivity(KfActivity.class);
                break;
            case R.id.tv_ok:
            case R.id.tv_ok2:
                try {


                    // Same checks as adding to the cart, but the final branch builds the checkout
                    // bundle from the selected SKU's price and points.
                    if ("Y".equals(goodsDetailBean.goodsMsg.is_sku) && sku.size() <= 0) {
                        sku_box.setVisibility(View.VISIBLE);
                        tv_ok_box2.setVisibility(View.VISIBLE);
                    } else if ("Y".equals(goodsDetailBean.goodsMsg.is_sku) && sku.size() != sku_arr.size()) {
                        ToastUtils.showShortToast(this, "请选择商品属性");
                        tv_ok_box2.setVisibility(View.VISIBLE);
                    } else {
                        Bundle bundle = new Bundle();
                        BuyCarBean buyCarBean = new BuyCarBean();
                        buyCarBean.setGoods_id(goodsDetailBean.goodsMsg.goods_id);
                        buyCarBean.setGoods_name(goodsDetailBean.goodsMsg.goods_name);
                        buyCarBean.setImg(goodsDetailBean.goodsMsg.img);
                        buyCarBean.setMerchant_id(goodsDetailBean.goodsMsg.merchant_id);
                        buyCarBean.setNum(goodnum + "");
                        buyCarBean.setOld_price(goodsDetailBean.goodsMsg.old_price);
                        if ("N".equals(goodsDetailBean.goodsMsg.is_sku)) {
                            buyCarBean.setPrice(goodsDetailBean.goodsMsg.price);
                            buyCarBean.setDeduction_point(goodsDetailBean.goodsMsg.deduction_point);
                        } else {
                            buyCarBean.setPrice(nowPrice);
                            buyCarBean.setDeduction_point(nowPoint);
                        }

                        buyCarBean.setPostage(goodsDetailBean.goodsMsg.postage);

                        List<Selectbean> skuList = new ArrayList<>();
                        for (int i = 0; i < sku.size(); i++) {
                            skuList.add(new Selectbean(sku.get(i).attribute_id, sku.get(i).value_list.get(0)));
                        }
                        buyCarBean.setSelectbeans(skuList);
                        List<BuyCarBean> buys = new ArrayList<>();
                        buys.add(buyCarBean);
                        bundle.putSerializable("buyCarBean", (Serializable) buys);

                        openActivity(BuyGoodsActivity.class, bundle);
                        finish();
                    }


                } catch (Exception e) {

                }

                break;
            case R.id.tv_car:
                try {
                    tv_add_box2.setVisibility(View.VISIBLE);
                    // For a product with specifications the cart button only opens the panel with
                    // the add button; the cart request is sent by tv_add or tv_add2.
                    if ("Y".equals(goodsDetailBean.goodsMsg.is_sku)) {
                        sku_box.setVisibility(View.VISIBLE);
                    } else {

                        addToCar();
                    }
                } catch (Exception e) {

                }

                break;
            case R.id.level_info:
                openActivity(MallShowActivity.class);
                break;
        }
    }

    /**
     * Posts the product and its current selection to the cart; goods_sku is sent only when
     * something is selected, so a product without specifications sends goods_id alone.
     */
    private void addToCar() {
        RequestParams params = new RequestParams();
        //拼接Data
        JSONArray array = new JSONArray();
        params.put("goods_id", goods_id);
        for (int i = 0; i < sku.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                // attribute_id is sent as a number; for example a selection of id "3" with value
                // "Red" gives [{"attribute_id":3,"value":"Red"}].
                object.put("attribute_id", Integer.parseInt(sku.get(i).attribute_id));
                object.put("value", sku.get(i).value_list.get(0));
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (array.length() > 0) {
            params.put("goods_sku", array.toString());
        }

        Log.d("dsfasd", params.toString());
        HttpUtils.post("https://www.mall-shop.example/app.php?c=Shopcart&a=add", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onStart() {
                super.onStart();
                // A loading dialog covers the request from start to finish, whether it succeeds or
                // fails.
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject json = new JSONObject(responseString);
                    // The server's msg is shown for any parsed reply and the panel then closes; a
                    // reply that is not JSON only logs the parse error.
                    String msg = json.optString("msg");
                    showToast(msg);
                    sku_box.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        });
    }

    /**
     * Created again on every successful detail load whose attribute list is not empty.
     */
    private GoodsAttrsAdapter adapter;

    @Override
    public void selectedAttribute(String[] attr) {//已选择
        String label = "";
        // The base price is shown first and stays unless a complete selection matches a SKU row.
        sku_price.setText("¥" + price);
        if ("".equals(StringUtils.join(attr, ""))) {
            tv_gg.setText("请选择规格");
            tv_gg2.setText("");
            gg_sku.setText("请选择规格");
        } else {
            // Non-empty values are joined with a full-width comma; for example ["Red", "", "L"]
            // gives "Red，L", while an empty first entry leaves a leading comma before the next
            // value.
            for (int i = 0; i < attr.length; i++) {
                if (i == 0) {
                    label += TextUtils.isEmpty(attr[i]) ? "" : attr[i];
                } else {
                    label += TextUtils.isEmpty(attr[i]) ? "" : "，" + attr[i];
                }
            }
            sku.clear();
            // For each attribute i, a match of attr[i] among its allowed values adds one entry
            // holding just that value, so an empty or unknown choice adds nothing.
            for (int i = 0; i < sku_arr.size(); i++) {
                for (int n = 0; n < sku_arr.get(i).value_list.size(); n++) {
                    String value = sku_arr.get(i).value_list.get(n);
                    if (value.equals(attr[i])) {
                        GoodsDetailBean.SkuArr selected = new GoodsDetailBean.SkuArr();
                        selected.attribute_id = sku_arr.get(i).attribute_id;
                        selected.attribute_name = sku_arr.get(i).attribute_name;
                        List<String> values = new ArrayList<>();
                        values.add(attr[i]);
                        selected.value_list = values;
                        sku.add(selected);
                    }

                }

            }
            tv_gg.setText("已选择：");
            tv_gg2.setText(label);
            gg_sku.setText(label);

            // The selection is complete only when every entry of attr matched; nowPrice and
            // nowPoint are cleared so a failed lookup does not leave an older SKU's values.
            if (sku.size() == attr.length) {
                nowPrice = "";
                nowPoint = "";
                //如果选的是规格商品,获取商品规格
                JSONArray array = new JSONArray();
                for (int n = 0; n < sku.size(); n++) {
                    JSONObject object = new JSONObject();
                    try {
                        // The text must match the server's sku string exactly, key order and
                        // number formatting included, because it is compared as a string.
                        object.put("attribute_id", Integer.parseInt(sku.get(n).attribute_id));
                        object.put("value", sku.get(n).value_list.get(0));
                        array.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String sku_str = array.toString();
                for (int i = 0; i < sku_list.size(); i++) {
                    if (sku_str.equals(sku_list.get(i).sku)) {

                        sku_price.setText("¥" + sku_list.get(i).price);
                        nowPrice = sku_list.get(i).price;
                        nowPoint = sku_list.get(i).deduction_point;
                        Glide.with(this).load("https://www.mall-shop.example" + sku_list.get(i).img).diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).dontAnimate().error(R.drawable.search_loading).into(sku_img);
                        break;
                    } else {
                        // Until a row matches, each row that does not match sets the price back to
                        // the text of the main price label, which already has its ¥ sign.
                        sku_price.setText(txtPrice.getText().toString());
                    }
                }
            } else {
                // A partial choice empties the selection, so the buy and cart buttons treat it as
                // nothing selected.
                sku.clear();
            }
        }
    }

    @Override
    public void uncheckAttribute(String[] attr) {//取消选择
        String label = "";
        sku_price.setText("¥" + price);
        if ("".equals(StringUtils.join(attr, ""))) {
            tv_gg.setText("请选择规格");
            tv_gg2.setText("");
            gg_sku.setText("请选择规格");
        } else {
            for (int i = 0; i < attr.length; i++) {
                if (i == 0) {
                    label += TextUtils.isEmpty(attr[i]) ? "" : attr[i];
                } else {
                    label += TextUtils.isEmpty(attr[i]) ? "" : "，" + attr[i];
                }
            }
            sku.clear();
            for (int i = 0; i < sku_arr.size(); i++) {
                for (int n = 0; n < sku_arr.get(i).value_list.size(); n++) {
                    String value = sku_arr.get(i).value_list.get(n);
                    if (value.equals(attr[i])) {
                        GoodsDetailBean.SkuArr selected = new GoodsDetailBean.SkuArr();
                        selected.attribute_id = sku_arr.get(i).attribute_id;
                        selected.attribute_name = sku_arr.get(i).attribute_name;
                        List<String> values = new ArrayList<>();
                        values.add(attr[i]);
                        selected.value_list = values;
                        sku.add(selected);
                    }

                }

            }
            tv_gg.setText("已选择：");
            tv_gg2.setText(label);
            gg_sku.setText(label);

            if (sku.size() == attr.length) {
                //如果选的是规格商品,获取商品规格
                JSONArray array = new JSONArray();
                for (int n = 0; n < sku.size(); n++) {
                    JSONObject object = new JSONObject();
                    try {
                        // attribute_id goes in as the raw string here, so the text compared is,
                        // for example, [{"attribute_id":"3","value":"Red"}].
                        object.put("attribute_id", sku.get(n).attribute_id);
                        object.put("value", sku.get(n).value_list.get(0));
                        array.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String sku_str = array.toString();
                for (int i = 0; i < sku_list.size(); i++) {
                    if (sku_str.equals(sku_list.get(i).sku)) {

                        // A matched row sets the price without the ¥ sign and leaves nowPrice and
                        // nowPoint as they were.
                        sku_price.setText(sku_list.get(i).price);
                        Glide.with(this).load("https://www.mall-shop.example" + sku_list.get(i).img).diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).dontAnimate().error(R.mipmap.app_icon).into(sku_img);
                        break;
                    } else {
                        sku_price.setText(txtPrice.getText().toString());
                    }
                }
            } else {
                sku.clear();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are bound again after the base onCreate has run.
        ButterKnife.bind(this);
    }


    /**
     * 替换富文本图片
     */
    public class URLImageParser implements Html.ImageGetter {
        /**
         * The TextView whose text is re-set once an image finishes loading, so the new picture is
         * drawn.
         */
        TextView mTextView;

        public URLImageParser(TextView textView) {
            mTextView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            // An empty drawable is returned at once so the text can be laid out, and Glide fills
            // it in later.
            final URLDrawable urlDrawable = new URLDrawable();
            Glide.with(MallGoodsDetailsActivity.this).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    //获取到bitmap
                    urlDrawable.bitmap = resource;
                    // The bounds take the bitmap's pixel size so the re-set text leaves room for
                    // the whole picture.
                    urlDrawable.setBounds(0, 0, resource.getWidth(), resource.getHeight());

                    mTextView.invalidate();
                    // 重新设置文本以刷新图片显示
                    mTextView.setText(mTextView.getText());
                }
            });
            return urlDrawable;
        }
    }

    public class URLDrawable extends BitmapDrawable {
        /**
         * Null until Glide delivers the image; draw paints nothing before that.
         */
        protected Bitmap bitmap;


        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                // The bitmap is drawn at the canvas origin at its own size, using this drawable's
                // paint.
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }


}
