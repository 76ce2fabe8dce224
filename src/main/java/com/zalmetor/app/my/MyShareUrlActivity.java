/*
 * Shows a horizontally scrolling strip of invite posters loaded from a banner request, lets the
 * user pick one by scrolling, and then shares that poster's bitmap to other apps, saves it to the
 * gallery or copies an invite link. initUI binds the views, starts the banner request and fetches
 * a MobLink ID, while initData builds the invite URL and creates the adapter over the shared list.
 * The scroll listener keeps `active` pointing at the chosen poster. The invite button copies
 * adapter.getBitmap(active) into `bitmap`, which every share, save and QQ action reads, so a
 * poster must be chosen there before the share panel is used.
 */
package com.zalmetor.app.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.gson.reflect.TypeToken;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.mob.moblink.ActionListener;
import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;
import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.InviteAdapter;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.BannerBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.common.T;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.utils.ImgUtils;
import com.zalmetor.app.utils.WxUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyShareUrlActivity extends BaseActivity implements IUiListener {

    /**
     * Bounds for the vertical scale of each poster: a poster centred on screen gets 1.0 and one
     * touching or crossing an edge gets 0.95.
     */
    private static final float MIN_SCALE = 0.95f;
    private static final float MAX_SCALE = 1.0f;

    /**
     * The same list instance is handed to the adapter, so getBanner refills it in place rather
     * than replacing it.
     */
    private List<BannerBean> list = new ArrayList<>();
    private InviteAdapter adapter;
    /**
     * Key into mobIdCache for the ID fetched by getMobIDToShare.
     */
    private int inviteID;
    private String mobID;
    /**
     * Set by the invite button and read by every share, save and QQ action, so those actions use
     * whichever poster was chosen last.
     */
    private Bitmap bitmap;

    @Override
    protected void initUI() {
        setContentView(R.layout.ac_invite);
        ButterKnife.bind(this);
        tvTitle.setText("邀请好友");
        tv_left.setVisibility(View.VISIBLE);
        getBanner();
        // The cache must exist before getMobIDToShare runs, because that method reads it at once.
        mobIdCache = new HashMap<>();
        getMobIDToShare();
    }

    @Override
    protected void initData() {

        // 分享给朋友的链接

        if ("Y".equals(CaiNiaoApplication.getUserInfoBean().user_msg.is_share_vip)) {
            // VIP users get the "share_url_vip" prefix and everyone else gets
            // "share_url_register"; the H5 path and the user's auth_code are appended to either
            // prefix.
            url = SPUtils.getStringData(CaiNiaoApplication.getAppContext(), "share_url_vip", "") + "/h5/index.html#/?auth_code=" + CaiNiaoApplication.getUserInfoBean().user_msg.auth_code;
        } else {
            url = SPUtils.getStringData(CaiNiaoApplication.getAppContext(), "share_url_register", "") + "/h5/index.html#/?auth_code=" + CaiNiaoApplication.getUserInfoBean().user_msg.auth_code;
        }
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Screen width in pixels, which the scroll listener uses to measure each poster's gap to
        // the right edge.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mMinWidth = (int) (mScreenWidth * 0.28f);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given the invite URL and the live banner list; getBanner's success
        // callback calls notifyDataSetChanged on it, so a banner response only reaches the screen
        // once this line has run.
        adapter = new InviteAdapter(this, url, list);
        recyclerView.setAdapter(adapter);
        // The scroll listener is attached only on API 23 and above; on older devices `active`
        // stays 0 and posters are not scaled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollListener(mOnScrollListener);
        }

    }

    private HashMap<Integer, String> mobIdCache;

    /**
     * Reuses a cached non-empty ID if one exists; otherwise it asks MobLink asynchronously, so
     * mobID is only filled in when the callback arrives. Errors are ignored, and a null result is
     * not cached, so a later call tries again.
     */
    private void getMobIDToShare() {
        if (mobIdCache.containsKey(inviteID)) {
            mobID = String.valueOf(mobIdCache.get(inviteID));
            if (!TextUtils.isEmpty(mobID)) {
                return;
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("inviteCode", SPUtils.getStringData(this,"inv_code",""));
        Scene scene = new Scene();
        scene.setPath("zalmetor/invate");
        scene.setParams(params);
        MobLink.getMobID(scene, new ActionListener<String>() {
            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onResult(String mobID) {
                if (mobID != null) {
                    MyShareUrlActivity.this.mobID = mobID;
                    MyShareUrlActivity.this.mobIdCache.put(inviteID, mobID);
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    /**
     * Posts cat_id 4 and the stored agent_id. On success the banner list is replaced; on failure,
     * or when the server does not report success, a toast is shown.
     */
    private void getBanner() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("cat_id", 4);
        try {
            requestParams.put("agent_id", SPUtils.getStringData(this, "agent_id", ""));
        } catch (Exception e) {
        }
        HttpUtils.post("https://www.shop.example/app.php?c=Banner&a=getBannerList", requestParams, new onOKJsonHttpResponseHandler<BannerBean>(new TypeToken<Response<BannerBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Response<BannerBean> datas) {
                if (datas.isSuccess()) {
                    // Clearing before addAll means a repeated request replaces the posters instead
                    // of appending duplicates.
                    list.clear();
                    list.addAll(datas.getData().getList());
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(datas.getMsg());
                }
            }
        });


    }

    private String url;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.view_zz)
    View zz;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private int mScreenWidth;
    private int mMinWidth;
    @BindView(R.id.tv_left)
    TextView tv_left;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * The invite button opens the share panel with its overlay; the overlay and the finish text
     * close it, and each share action that succeeds closes it too.
     */
    @OnClick({R.id.view_zz, R.id.tv_left, R.id.btn_invite, R.id.txt_finish, R.id.copy_friends_qq, R.id.copy_friends_btn, R.id.copy_friends_cicle_btn, R.id.copy_friends_cicle_download, R.id.copy_friends_cicle_zone, R.id.btn_copy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_invite:
                // A null bitmap for the active index keeps the panel hidden and shows a toast
                // instead.
                bitmap = adapter.getBitmap(active);
                if (null == bitmap) {
                    showToast("请选择分享的海报");
                    return;
                }
                zz.setVisibility(View.VISIBLE);
                llShare.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.view_zz:
            case R.id.txt_finish:
                zz.setVisibility(View.GONE);
                llShare.setVisibility(View.GONE);
                break;
            case R.id.copy_friends_btn:
                // An app counts as installed when the package manager returns a launch intent for
                // its package.
                if (getPackageManager().getLaunchIntentForPackage("com.tencent.mm") == null) {
                    T.showShort(this, "请安装微信客户端");
                } else {
                    // Both buttons pass "pyq"; only the third argument, 0 here and 1 below, tells
                    // the two destinations apart.
                    WxUtil.sharePicByBitMap(bitmap,"pyq",0,this);
                    addTime();
                    zz.setVisibility(View.GONE);
                    llShare.setVisibility(View.GONE);
                }
                break;
            case R.id.copy_friends_cicle_btn:
                // 判断是否安装微信客户端
                if (getPackageManager().getLaunchIntentForPackage("com.tencent.mm") == null) {
                    T.showShort(this, "请安装微信客户端");
                } else {
                    WxUtil.sharePicByBitMap(bitmap,"pyq",1,this);
                    addTime();
                    zz.setVisibility(View.GONE);
                    llShare.setVisibility(View.GONE);
                }
                break;
            case R.id.copy_friends_cicle_download:

                // 调用下载方法
                boolean isSuccess = ImgUtils.saveImageToGallery(this,bitmap);
                if (isSuccess) {
                    T.showShort(this, "保存成功");
                } else {
                    T.showShort(this, "保存失败");
                }
                break;
            case R.id.copy_friends_cicle_zone:
                if (getPackageManager().getLaunchIntentForPackage("com.qzone") == null) {
                    T.showShort(this, "请安装QQ空间客户端");
                } else {
                    // 调用下载方法
                    String qzoneImagePath = ImgUtils.saveImageToGallery2(this,bitmap);
                    if ("".equals(qzoneImagePath)) {
                        T.showShort(this, "分享失败");
                    } else {
                        Uri image = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));

                        share(3, image);
                        addTime();
                        zz.setVisibility(View.GONE);
                        llShare.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.copy_friends_qq:

                if (getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq") == null) {
                    T.showShort(this, "请安装QQ客户端");
                } else {
                    // 调用下载方法
                    String qqImagePath = ImgUtils.saveImageToGallery2(this,bitmap);


                    if ("".equals(qqImagePath)) {
                        T.showShort(this, "分享失败");
                    } else {
                        Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));

                        share(2, imageUri);
                        addTime();
                        zz.setVisibility(View.GONE);
                        llShare.setVisibility(View.GONE);

                    }
                }

                break;
            case R.id.btn_copy:
                // Copies the invite URL built in initData as plain text.
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("text", url);
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showShortToast(this, "复制成功");
                break;
        }
    }

    /**
     * Logs a "copy_invite" count event; it is called after every share action, not only after
     * copying.
     */
    private void addTime() {
        JAnalyticsInterface.onEvent(this, new CountEvent("copy_invite"));
    }

    /**
     * Runs on a new thread and sends an explicit ACTION_SEND image intent. Type 2 and 3 choose the
     * QQ and QZone activities, and 0 and 1 map to two other components. Any other value leaves the
     * component null, so the intent stays implicit. Before starting the activity it stores
     * "share_zd" = "Y". The panel is hidden straight away on the calling thread, without waiting
     * for the thread to finish.
     */
    private void share(final int type, final Uri imageUri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                ComponentName comp = null;
                if (type == 2) {
                    comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                } else if (type == 3) {
                    comp = new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
                } else if (type == 0 || type == 1) {
                    if (type == 0) {
                        comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    } else {
                        comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                    }
                }
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.putExtra("Kdescription", "");
                SPUtils.saveStringData(getApplicationContext(), "share_zd", "Y");
                startActivity(intent);
                JAnalyticsInterface.onEvent(MyShareUrlActivity.this, new CountEvent("tb_share_goods"));
            }
        }).start();
        llShare.setVisibility(View.GONE);
    }

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int childCount = recyclerView.getChildCount();
            int position = linearLayoutManager.findFirstVisibleItemPosition();
            View firstVisiableChildView = linearLayoutManager.findViewByPosition(position);
            int itemWidth = firstVisiableChildView.getWidth();
            int itemRight = firstVisiableChildView.getRight();
            // Estimates the scroll offset from the first visible item. Example: width 300,
            // position 1, right edge 150 gives 300 - 150 + 300 + 38 = 488. The thresholds are
            // i*300 - 100, giving -100, 200 and 500, so the last one passed is i = 1 and active
            // becomes 1.
            int iposition = position * itemWidth;
            int iResult = iposition - itemRight + itemWidth + 38;
            // The thresholds rise with i, so after the loop `active` is the highest index whose
            // threshold is reached.
            for (int i = 0; i < list.size(); i++) {
                if (iResult >= i * itemWidth - itemWidth / 3) {
                    active = i;
                }
            }
            for (int i = 0; i < childCount; i++) {
                // The cast requires every item root to be a LinearLayout; any other view type
                // throws ClassCastException.
                LinearLayout child = (LinearLayout) recyclerView.getChildAt(i);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

                int left = child.getLeft();
                int right = mScreenWidth - child.getRight();
                float ratio;
                // The smaller edge gap divided by the larger one is 1 for a centred poster and
                // falls towards 0 near an edge. Example: gaps of 100 and 300 give 0.333, so the
                // scale is 0.95 + 0.05 × 0.333 ≈ 0.967. A poster partly off-screen gets 0 and is
                // scaled to 0.95.
                if (left >= 0 && right >= 0) {
                    ratio = ((float) Math.min(left, right)) / Math.max(left, right);
                } else {
                    ratio = 0;
                }

                float scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * Math.abs(ratio);
                child.setLayoutParams(lp);
                child.setScaleY(scaleFactor);
            }
        }
    };

    /**
     * Index into the list of the chosen poster; it starts at 0 until the scroll listener updates
     * it.
     */
    private int active = 0;

    /**
     * All three IUiListener callbacks are empty, so completion, error and cancel results are
     * ignored.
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
