/*
 * Shows one member-priced product passed in through the launching intent. It first computes the
 * strike-through price, coupon, discount and reward labels locally, then refreshes the carousel,
 * QR code, detail pictures and coupon link from the server. Opening the page records a footprint
 * and reads the favourite state, and a pull-to-refresh loads details only when a login token is
 * stored, otherwise it opens login; a login message schedules another refresh. Scrolling fades the
 * header in through onScroll. A share overlay renders share_fl into a bitmap that is saved to the
 * gallery or sent to QQ, Qzone or WeChat, and the favourite button toggles server state through
 * isCollect, which changes only on successful server replies.
 */
package com.zalmetor.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalmetor.app.MainActivity;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.IsCollectBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.VIPBean;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.common.T;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.utils.BannerImageLoader;
import com.zalmetor.app.utils.BitmapUtils;
import com.zalmetor.app.utils.ImgUtils;
import com.zalmetor.app.utils.MyScrollView;
import com.zalmetor.app.utils.VerticalImageSpan;
import com.zalmetor.app.utils.WxUtil;
import com.zalmetor.app.utils.ZxingUtils;
import com.zalmetor.app.wmm.QQShareUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.youth.banner.Banner;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;

/**
 * Implements MyScrollView.OnScrollListener so the scroll view can drive onScroll, and IUiListener
 * so the activity itself can be passed as the callback of the QQ and Qzone shares.
 */
public class VipDetailsActivity extends BaseActivity implements MyScrollView.OnScrollListener, IUiListener {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.lll_vip)
    ImageView lll_vip;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    @BindView(R.id.bg_head2)
    LinearLayout headView;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.web_detail)
    WebView webDetail;
    @BindView(R.id.store_name_tv)
    TextView storeNameTv;
    @BindView(R.id.store_sold_num)
    TextView storeSoldNum;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_share_tv)
    TextView title_share_tv;
    @BindView(R.id.price_share_tv)
    TextView price_share_tv;
    @BindView(R.id.after_coupon_share_tv)
    TextView after_coupon_share_tv;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.after_coupon_tv)
    TextView afterCouponTv;
    @BindView(R.id.copy_friends_btn)
    TextView copyFriendsBtn;
    @BindView(R.id.copy_friends_cicle_btn)
    TextView copyFriendsCicleBtn;
    @BindView(R.id.copy_taobao_btn)
    TextView copyTaobaoBtn;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.tv_finish)
    View tvFinish;
    @BindView(R.id.view_zz)
    View zz;
    @BindView(R.id.ll_right)
    TextView llRight;
    @BindView(R.id.hh)
    TextView hh;
    @BindView(R.id.hh2)
    TextView hh2;
    @BindView(R.id.detail)
    TextView detail;
    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.txt_left)
    TextView txt_left;
    @BindView(R.id.txt_coupon)
    TextView txt_coupon;
    @BindView(R.id.txt_finish)
    TextView txtFinish;
    @BindView(R.id.erweima_tv)
    ImageView erweima_tv;
    @BindView(R.id.homeBanner)
    Banner homeBanner;
    //存储
    private ACache mAcache;
    /**
     * Read from ACache in initData; the refresh listener reads a separate token from SPUtils, and
     * only that one decides whether details are requested.
     */
    String token;
    private boolean isCollect = false;          //商品是否被收藏
    @BindView(R.id.share_fl)
    FrameLayout share_fl;
    /**
     * Always formats to two decimals, so 5.5 becomes "5.50"; several labels then strip ".00" so
     * whole amounts show without decimals.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    SpannableString spannableString;
    Drawable drawable;
    @BindView(R.id.txt_left5)
    TextView txt_left5;
    @BindView(R.id.tv_for_share)
    TextView tv_for_share;
    @BindView(R.id.tv_for_share1)
    TextView tv_for_share1;
    @BindView(R.id.yhj_box)
    View yhj_box;
    /**
     * Read from the intent in initData; every label and request on the page reads this item, so
     * the activity expects the "goods" extra to be present.
     */
    private VIPBean vipBean;
    String group_id;
    /**
     * Stays empty until getGoodsMsgRequest stores the response's zg_url; the buy and commission
     * buttons check it together with isLoad.
     */
    private String vipLink = "";

    /**
     * The background of tvLeft, cast in initUI and again in initData, so the layout must give that
     * view a shape background; onScroll recolours it to fade the circle behind the back icon.
     */
    private GradientDrawable gradientDrawable;

    @Override
    protected void initUI() {
        // On Lollipop and later the layout draws under a transparent status bar with dark icons,
        // so the header can sit at the very top of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_vip_details);
        ButterKnife.bind(this);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing it to
        // another app.
        webDetail.setWebChromeClient(new WebChromeClient());
        webDetail.setWebViewClient(new WebViewClient());
        gradientDrawable = (GradientDrawable) tvLeft.getBackground();

        // 得到WebView设置
        WebSettings webSettings = webDetail.getSettings();
        // 能够和JavaScript交互
        webSettings.setJavaScriptEnabled(true);
        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 让WebView自适应屏幕大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        // Returning true consumes every touch, so the WebView never scrolls or reacts by itself
        // and only displays the detail pictures.
        webDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        hh2.setText("示例商城");
    }

    @Override
    protected void initData() {
        // The extra is a bundle stored under "goods", and the VIPBean is read from the same key
        // inside that bundle.
        vipBean = (VIPBean) getIntent().getBundleExtra("goods").get("goods");

        mAcache = ACache.get(this);
        token = mAcache.getAsString("token");
        group_id = mAcache.getAsString("group_id");
        Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_back_while);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        tvLeft.setCompoundDrawables(drawable1, null, null, null);
        tvLeft.setVisibility(View.VISIBLE);
        gradientDrawable = (GradientDrawable) tvLeft.getBackground();
        // Group ids "3" and "4" hide and disable the member-centre entry; any other value, or no
        // stored id, shows and enables it.
        if (group_id != null && "3".equals(group_id) || group_id != null && "4".equals(group_id)) {
            lll_vip.setVisibility(View.GONE);
            lll_vip.setEnabled(false);
        } else {
            lll_vip.setVisibility(View.VISIBLE);
            lll_vip.setEnabled(true);
        }
        tvTitle.setText("商品详情");
        homeBanner.setImageLoader(new BannerImageLoader());
        // Width and height are both the screen width, so the carousel is square.
        homeBanner.setLayoutParams(new RelativeLayout.LayoutParams(
                BitmapUtils.getScreenWith(VipDetailsActivity.this), BitmapUtils.getScreenWith(VipDetailsActivity.this)));
        homeBanner.setDelayTime(3000);
        titleTv.setText(vipBean.getGoodsName());
        // A missing store info or storeName leaves the store label unchanged, because any
        // exception here is swallowed.
        try {
            storeNameTv.setText(vipBean.storeInfo.getString("storeName"));
        } catch (Exception e) {

        }

        priceTv.getPaint().setFlags(priceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        priceTv.setText("原价:¥" + vipBean.getMarketPrice());
        afterCouponTv.setText("¥" + vipBean.getVipPrice());
        // A null commission counts as "0", giving "0.00"; a commission of 5.5 gives "5.50", shown
        // as the reward on both tvShare and txt_left5.
        String temp = df.format(Float.valueOf(vipBean.getCommission() == null ? "0" : vipBean.getCommission()));
        tvShare.setText("奖¥" + temp);
        txt_left5.setText("¥" + temp);
        price_share_tv.getPaint().setFlags(price_share_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        price_share_tv.setText("¥" + vipBean.getMarketPrice().replace(".00", ""));
        // The coupon amount is market price minus member price: 99.00 and 79.00 give 20.0,
        // formatted "20.00" and shown as "20元券".
        tv_for_share.setText(df.format(Float.valueOf(vipBean.getMarketPrice()) - Float.valueOf(vipBean.getVipPrice())).replace(".00", "") + "元券");
        // The ratio times ten is the discount in tenths: 79 / 99 is about 0.798, which prints with
        // one decimal as "8.0折".
        Double zk = (Double.parseDouble(vipBean.getVipPrice()) / Double.parseDouble(vipBean.getMarketPrice()));
        tv_for_share1.setText(String.format("%.1f", zk * 10) + "折");
        tv_for_share1.setVisibility(View.VISIBLE);
        yhj_box.setVisibility(View.GONE);
        // An empty discount shows zero amounts; otherwise txt_left adds the reward to the price
        // gap (20.00 + 5.50 gives "¥25.50") and txt_coupon shows the gap alone.
        if (vipBean.getDiscount().equals("")) {
            txt_left.setText("¥0元");
            txt_coupon.setText("0");
        } else {
            txt_left.setText("¥" + df.format(Float.valueOf(vipBean.getMarketPrice()) - Float.valueOf(vipBean.getVipPrice()) + Float.parseFloat(temp)));
            txt_coupon.setText(df.format(Float.valueOf(vipBean.getMarketPrice()) - Float.valueOf(vipBean.getVipPrice())));
        }
        storeSoldNum.setText("");
        // The span covers only the first character and replaces it with the VIP badge, so the
        // remaining leading spaces separate the badge from the name on both the page and the share
        // card.
        String spaceShant = "    " + vipBean.getGoodsName();
        spannableString = new SpannableString(spaceShant);
        drawable = getResources().getDrawable(R.mipmap.label_vip);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleTv.setText(spannableString);
        title_share_tv.setText(spannableString);
        after_coupon_share_tv.setText("¥" + vipBean.getVipPrice().replace(".00", ""));
        // The thumbnail goes into iv without a fade animation.
        Glide.with(this).load(vipBean.getGoodsThumbUrl()).dontAnimate().into(iv);

        // Load-more is off since the page shows one item; the favourite and footprint requests go
        // out once here, while autoRefresh starts a refresh that reaches getGoodsMsgRequest
        // through the listener set in initListener.
        refreshLayout.setEnableLoadMore(false);
        isCollectRequest(vipBean.getGoodsId() + "");
        addFootList(vipBean.getGoodsId() + "");
        refreshLayout.autoRefresh();

    }

    @Override
    protected void initListener() {
        // Each refresh checks the SPUtils token: without one it opens login and ends the refresh
        // at once; with one, getGoodsMsgRequest ends the refresh in its onFinish.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                String token = SPUtils.getStringData(getComeActivity(), "token", "");
                if (TextUtils.isEmpty(token)) {
                    //未登录
                    gotoLogin();
                    refreshLayout.finishRefresh();
                } else {
                    //获取最新商品
                    getGoodsMsgRequest();
                }
            }
        });

        // The header and title start fully transparent and only become visible as onScroll raises
        // their alpha; mutate gives this view its own drawable state so the alpha does not spread
        // to other views using the same resource.
        headView.getBackground().mutate().setAlpha(0);
        tvTitle.setTextColor(Color.argb(0, 255, 255, 255));

        scrollView.setScrolListener(this);

        //阻止分享图片测滑动
        share_fl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });


    }

    //插入脚印列表
    private void addFootList(String goods_id) {
        // Records this item in the user's footprints with goods_method "vip"; a successful reply
        // is ignored and a failure only shows the response text.
        RequestParams requestParams = new RequestParams();
        requestParams.put("goods_id", goods_id);
        requestParams.put("goods_method", "vip");
        HttpUtils.post("https://www.shop.example/app.php?c=UserFootprint&a=addFootprint", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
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
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
            }
        });
    }

    /**
     * Fades the header in as the page scrolls. Below 10 px the back icon is white and the title
     * transparent; from 10 px on the icon is dark and the title opaque black. Between 100 and 354
     * the header alpha is scrollY - 100 (0 to 254), and up to 236 the back button's circle fades
     * from its 0x88 by the same step: at scrollY 150 the header alpha is 50 and the circle alpha
     * is 0x88 - 150 + 100 = 86. From 237 to 354 the circle keeps the colour it was last given, and
     * past 354 the header is opaque and the circle transparent.
     */
    @Override
    public void onScroll(int scrollY) {
        if (scrollY < 10) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_back_while);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLeft.setCompoundDrawables(drawable, null, null, null);
            tvTitle.setTextColor(Color.argb(0, 0, 0, 0));
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_back);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLeft.setCompoundDrawables(drawable, null, null, null);
            tvTitle.setTextColor(Color.argb(255, 0, 0, 0));
        }
        if (scrollY < 100) {
            headView.getBackground().mutate().setAlpha(0);
            gradientDrawable.setColor(Color.parseColor("#88000000"));
        } else if (scrollY >= 100 && scrollY < 100 + 255) {
            if (scrollY - 100 <= 0x88) {
                gradientDrawable.setColor(Color.argb(0x88 - scrollY + 100, 0, 0, 0));
            }
            headView.getBackground().mutate().setAlpha(scrollY - 100);
        } else {
            headView.getBackground().mutate().setAlpha(255);
            gradientDrawable.setColor(Color.parseColor("#00000000"));
        }
    }

    /**
     * After a login message, waits 1000 ms and then starts a refresh so details load with the new
     * token; the refresh is skipped if the layout reference is null by then.
     */
    @Override
    protected void ReceiverIsLoginMessage() {
        super.ReceiverIsLoginMessage();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
            }
        }, 1000);
    }

    /**
     * The WebView is destroyed after the base class teardown and the reference is cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webDetail.destroy();
        webDetail = null;
    }

    /**
     * False until a details response has been parsed; with an empty vipLink it separates the
     * "still loading" toast from the "no coupon" toast.
     */
    private boolean isLoad = false;
    /**
     * A single handler for every bound click, dispatched on the clicked view's id.
     */
    @OnClick({R.id.tv_left, R.id.tv_finish, R.id.ll_home, R.id.ll_right, R.id.copy_taobao_btn, R.id.copy_friends_qq, R.id.copy_friends_btn, R.id.copy_friends_cicle_btn, R.id.copy_friends_cicle_zone, R.id.lll_vip, R.id.view_zz, R.id.gif_view, R.id.txt_finish, R.id.commis, R.id.txt_left, R.id.txt_tobuy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            // Shows the dim overlay, the share panel and the share card together; txt_finish and
            // view_zz hide the same three views.
            case R.id.tv_finish:
                zz.setVisibility(View.VISIBLE);
                llShare.setVisibility(View.VISIBLE);
                share_fl.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_finish:
            case R.id.view_zz:
                zz.setVisibility(View.GONE);
                llShare.setVisibility(View.GONE);
                share_fl.setVisibility(View.GONE);
                break;
            case R.id.ll_home:
                Intent intent1 = new Intent(this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity and removes the
                // activities above it, rather than stacking a new one.
                intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关键的一句，将新的activity置为栈顶
                startActivity(intent1);
                break;
            case R.id.ll_right:
                // Picks cancel or collect from isCollect; the flag and the button change only when
                // the server answers with code 0, so a failed request leaves both as they were.
                if (isCollect) {
                    //已收藏再次点击收藏取消收藏
                    if (vipBean != null)
                        cancelCollectRequest(vipBean.getGoodsId());
                } else {
                    //收藏商品
                    if (vipBean != null)
                        collectRequest(vipBean.getGoodsId());
                }
                break;
            //分享图片保存到相册
            case R.id.copy_taobao_btn:
                // Renders the share card as it is laid out into a bitmap; only a successful save
                // is reported, a failed one shows nothing.
                boolean isSuccess = ImgUtils.saveImageToGallery(this, BitmapUtils.createViewBitmap(share_fl, VipDetailsActivity.this));
                if (isSuccess) {
                    T.showShort(this, "保存成功");
                }
                break;
            //复制到qq
            case R.id.copy_friends_qq:
                //判断是不是安装了QQ
                boolean mobileQQ = getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq") != null;
                if (!mobileQQ) {
                    T.showShort(this, "请安装QQ客户端");
                    break;
                }

                // The card is saved first because the QQ share takes a file path; an empty path is
                // treated as a failed save and ends the share with a toast.
                Bitmap qqBmp = BitmapUtils.createViewBitmap(share_fl, VipDetailsActivity.this);
                String qqPath = ImgUtils.saveImageToGallery2(this, qqBmp);
                if ("".equals(qqPath)) {
                    T.showShort(this, "分享失败");
                    break;
                }
                // The activity is passed as the IUiListener, and the analytics count is sent as
                // soon as the share is handed off, not when it completes.
                QQShareUtil.shareImgToQQ(qqPath, this, this);

                //统计分享商品
                JAnalyticsInterface.onEvent(this, new CountEvent("pdd_share_goods"));
                break;

            case R.id.copy_friends_cicle_zone:
                //判断是不是安装了QQ
                boolean mobileQQ1 = getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq") != null;
                if (!mobileQQ1) {
                    T.showShort(this, "请安装QQ客户端");
                    break;
                }

                // Same flow as the QQ case, except the saved image goes to Qzone; both count under
                // the same analytics event.
                Bitmap qqBmp1 = BitmapUtils.createViewBitmap(share_fl, VipDetailsActivity.this);
                String qqPath1 = ImgUtils.saveImageToGallery2(this, qqBmp1);
                if ("".equals(qqPath1)) {
                    T.showShort(this, "分享失败");
                    break;
                }
                QQShareUtil.shareImgToQQZONE(qqPath1, this, this);
                JAnalyticsInterface.onEvent(this, new CountEvent("pdd_share_goods"));
                break;

            case R.id.commis:
            case R.id.txt_left:
            case R.id.txt_tobuy:
                // A null or empty link shows "loading" before details arrive and "no coupon"
                // after; otherwise the link opens in WebViewActivity titled for coupon collection.
                if (vipLink == null || "".equals(vipLink)) {
                    if (!isLoad) {
                        T.showShort(this, "优惠券正在加载中！");
                    } else {
                        T.showShort(this, "该商品没有优惠券！");
                    }
                } else {
                    intent1 = new Intent(this, WebViewActivity.class);
                    intent1.putExtra("title", "优惠券领取");
                    intent1.putExtra("url", vipLink);
                    startActivity(intent1);
                }
                break;
            case R.id.lll_vip:
            case R.id.gif_view:
                // Both the member entry and the animated badge open the member centre page in
                // JsWebViewActivity.
                intent1 = new Intent(this, JsWebViewActivity.class);
                intent1.putExtra("title", "会员中心");
                intent1.putExtra("url", "https://www.shop.example/Public/h5app/#/vip");
                startActivity(intent1);
                break;
            //分享到微信好友或朋友圈
            case R.id.copy_friends_cicle_btn:
            case R.id.copy_friends_btn:
                //判断是不是安装了微信
                boolean weixinAvilible = getPackageManager().getLaunchIntentForPackage("com.tencent.mm") != null;
                if (!weixinAvilible) {
                    T.showShort(this, "请安装微信客户端");
                    break;
                }
                Bitmap bmp = BitmapUtils.createViewBitmap(share_fl, VipDetailsActivity.this);
                // Both WeChat buttons pass shareType "pyq"; only the scene differs, 1 for the
                // moments button and 0 for a friend.
                String shareType = "pyq";
                boolean isWeixinCircle = (view.getId() == R.id.copy_friends_cicle_btn);
                WxUtil.sharePicByBitMap(bmp, shareType, isWeixinCircle ? 1 : 0, this);
                //统计分享商品
                JAnalyticsInterface.onEvent(this, new CountEvent("pdd_share_goods"));
                break;
        }
    }

    //刷新商品最新消息时使用
    private void getGoodsMsgRequest() {
        // Fetches the current details of vipBean's goods id; it is reached only through the
        // refresh listener, which checks the login token first.
        RequestParams requestParams = new RequestParams();
        requestParams.put("goods_id", vipBean.getGoodsId());
        HttpUtils.post("https://www.shop.example/app.php?c=Vip&a=getGoodsDetail", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            // The refresh ends here whether the request succeeded or failed, so the spinner never
            // stays open.
            @Override
            public void onFinish() {
                super.onFinish();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A reply that arrives after the activity is destroyed is dropped before any view
                // is touched.
                if (getComeActivity().isDestroyed()) {
                    return;
                }
                try {
                    JSONObject jsonObject = JSONObject.parseObject(responseString);
                    // getIntValue reads a missing code as 0, so such a reply takes the success
                    // branch; any other nonzero code shows the server's msg.
                    int code = jsonObject.getIntValue("code");
                    if (code != 0) {
                        T.showShort(VipDetailsActivity.this, jsonObject.getString("msg"));
                    } else {
                        // Only the first entry of data.list is used.
                        jsonObject = jsonObject.getJSONObject("data").getJSONArray("list").getJSONObject(0);
                        tv_num.setText("¥" + jsonObject.getString("commission_vip"));
                        //商品轮播图
                        homeBanner.update(jsonObject.getJSONArray("goodsCarouselPictures"));
                        homeBanner.start();
                        // The QR code encodes share_url, so the saved or shared card carries the
                        // item's link.
                        erweima_tv.setImageBitmap(ZxingUtils.createBitmap(jsonObject.getString("share_url")));
                        JSONArray jsonArray = jsonObject.getJSONArray("goodsDetailPictures");
                        // Builds one block of full-width images, so two pictures a and b give
                        // "<div><img src='a' style='width: 100%;'><img src='b' style='width:
                        // 100%;'></div>".
                        String s = "<div>";
                        for (int i = 0; i < jsonArray.size(); i++) {
                            s += "<img src=" + "'" + jsonArray.getString(i) + "'" + " style='width: 100%;'>";
                        }
                        s += "</div>";
                        //优惠券跳转地址
                        vipLink = jsonObject.getString("zg_url");
                        // isLoad is set before the HTML loads, so from here an empty zg_url makes
                        // the buy buttons report that there is no coupon.
                        isLoad = true;
                        // With a null base URL the generated markup is loaded directly as UTF-8
                        // HTML.
                        webDetail.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //是否收藏
    private void isCollectRequest(String goods_id) {
        // Asks whether the goods id is a favourite; the typed handler parses the reply into
        // Response<IsCollectBean> before onSuccess runs.
        RequestParams requestParams = new RequestParams();
        requestParams.put("goods_id", goods_id);
        HttpUtils.post("https://www.shop.example/app.php?c=VipCollect&a=is_collect", requestParams, new onOKJsonHttpResponseHandler<IsCollectBean>(new TypeToken<Response<IsCollectBean>>() {
        }) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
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
            public void onSuccess(int statusCode, Response<IsCollectBean> datas) {
                if (datas.isSuccess()) {
                    String is_collect = datas.getData().getIs_collect();
                    // Only "Y" and "N" change the state; any other value leaves isCollect and the
                    // button as they were.
                    if ("Y".equals(is_collect)) {
                        //被收藏了
                        isCollect = true;
                        Drawable drawable = getResources().getDrawable(R.mipmap.coll_red);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        llRight.setCompoundDrawables(null, drawable, null, null);
                        llRight.setText("已收藏");
                    } else if ("N".equals(is_collect)) {
                        //未收藏
                        isCollect = false;
                        Drawable drawable = getResources().getDrawable(R.mipmap.coll_dark);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        llRight.setCompoundDrawables(null, drawable, null, null);
                        llRight.setText("收藏");
                    }
                } else {
                    showToast(datas.getMsg());
                }
            }
        });
    }

    //收藏商品
    private void collectRequest(String goods_id) {
        // Marks the item as a favourite; the loading dialog opened in onStart is closed in
        // onFinish after both success and failure.
        RequestParams requestParams = new RequestParams();
        requestParams.put("goods_id", goods_id);
        HttpUtils.post("https://www.shop.example/app.php?c=VipCollect&a=collect", requestParams, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onStart() {
                super.onStart();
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
                    JSONObject jsonObject = JSONObject.parseObject(responseString);
                    int code = jsonObject.getInteger("code");
                    String msg = jsonObject.getString("msg");
                    // Only code 0 sets the red icon and "已收藏"; any other code shows msg and leaves
                    // isCollect false.
                    if (code == 0) {
                        isCollect = true;
                        Drawable drawable = getResources().getDrawable(R.mipmap.coll_red);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        llRight.setCompoundDrawables(null, drawable, null, null);
                        llRight.setText("已收藏");
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //取消收藏
    private void cancelCollectRequest(String goods_id) {
        // Removes the item from favourites, with the same loading dialog handling as
        // collectRequest.
        RequestParams requestParams = new RequestParams();
        requestParams.put("goods_id", goods_id);
        HttpUtils.post("https://www.shop.example/app.php?c=VipCollect&a=cancelCollect", requestParams, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onStart() {
                super.onStart();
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
                    JSONObject jsonObject = JSONObject.parseObject(responseString);
                    // As in the details request, a missing code reads as 0 and so counts as
                    // success.
                    int code = jsonObject.getIntValue("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        isCollect = false;
                        Drawable drawable = getResources().getDrawable(R.mipmap.coll_dark);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        llRight.setCompoundDrawables(null, drawable, null, null);
                        llRight.setText("收藏");
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * QQ share callbacks; completion, error and cancel are all ignored, and the share count was
     * already sent when the share started.
     */
    @Override
    public void onComplete(Object o) {
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {
    }
}
