/*
 * A two-section promotion screen whose sections are keyed by the type codes "wm" and "sc". A
 * single header view inflated in initData holds both sections, each with a QR image, a
 * description, and open, copy and share buttons. getList and getPoster are each called once per
 * type, and their replies fill the per-type link, copy and poster fields that the buttons read.
 * Until a reply has set a field, the matching button does nothing. rad1 and rad2 switch which
 * section is visible and recolor the header, while pull-to-refresh repeats all four requests.
 */
package com.zalmetor.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.ZeroBuyAdapter;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.ZeroBuyBean;
import com.zalmetor.app.https.HttpUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeiTuanActivity extends BaseActivity {
    /**
     * Set to 1 on refresh and incremented on load-more; none of the requests shown here sends it.
     */
    private int page = 1;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.bg_head)
    View bg_head;
    private ZeroBuyAdapter buyAdapter;
    /**
     * Passed to ZeroBuyAdapter, but no request here adds items to it, so the list below the header
     * depends only on that shared list.
     */
    private List<ZeroBuyBean.Item> list = new ArrayList<>();
    private View mt_item, sc_item;
    private ImageView mt_erwei, sc_erwei;
    private TextView mt_zuyi, sc_zuyi;
    /**
     * Every field starts as null, and each button tests its field, so a tap before the matching
     * reply arrives has no effect.
     */
    private String mt_link = null, sc_link = null, mt_copy = null, sc_copy = null, mt_share = null, sc_share = null;
    LinearLayoutManager linearLayoutManager;
    @Override
    protected void initUI() {
        setContentView(R.layout.activity_meituan);
        ButterKnife.bind(this);
        tvLeft.setVisibility(View.VISIBLE);
        setStatusBar(Color.parseColor("#F4BF27"));
        bg_head.setBackgroundColor(Color.parseColor("#F4BF27"));
    }

    @Override
    protected void initData() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        buyAdapter = new ZeroBuyAdapter(R.layout.zero_item, list);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The header is inflated with no parent and found by id here, since ButterKnife only binds
        // views inside the activity layout.
        View view = LayoutInflater.from(this).inflate(R.layout.mt_layout, null);
        mt_item = view.findViewById(R.id.mt_item);
        sc_item = view.findViewById(R.id.sc_item);
        mt_erwei = (ImageView) view.findViewById(R.id.mt_erwei);
        sc_erwei = (ImageView) view.findViewById(R.id.sc_erwei);
        mt_zuyi = (TextView) view.findViewById(R.id.mt_zuyi);
        sc_zuyi = (TextView) view.findViewById(R.id.sc_zuyi);
        // Opens mt_link in JsWebViewActivity, passing the tab title and the URL as the "title" and
        // "url" extras.
        view.findViewById(R.id.mt_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mt_link != null) {
                    Intent intent = new Intent(MeiTuanActivity.this, JsWebViewActivity.class);
                    intent.putExtra("title", "美团");
                    intent.putExtra("url", mt_link);
                    startActivity(intent);
                }
            }
        });


        view.findViewById(R.id.sc_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sc_link != null) {
                    Intent intent = new Intent(MeiTuanActivity.this, JsWebViewActivity.class);
                    intent.putExtra("title", "商超");
                    intent.putExtra("url", sc_link);
                    startActivity(intent);
                }

            }
        });

        // Copies the wenan text saved by getList("wm") and confirms with a toast.
        view.findViewById(R.id.mt_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mt_copy != null) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("Label", mt_copy);
                    cm.setPrimaryClip(mClipData);
                    showToast("复制成功！");
                }
            }
        });

        view.findViewById(R.id.sc_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sc_copy != null) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("Label", sc_copy);
                    cm.setPrimaryClip(mClipData);
                    showToast("复制成功！");
                }
            }
        });

        // The null test repeats the one inside share, which returns early as well when the poster
        // is missing.
        view.findViewById(R.id.mt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mt_share != null) {
                    share("wm");

                }
            }
        });

        view.findViewById(R.id.sc_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sc_share != null) {
                    share("sc");
                }
            }
        });

        // The header must be added before setAdapter so the adapter is attached already holding
        // the header.
        buyAdapter.addHeaderView(view);
        recyclerView.setAdapter(buyAdapter);
        // All four requests start together and may finish in any order; each fills only its own
        // type's fields.
        getList("wm");
        getList("sc");

        getPoster("wm");
        getPoster("sc");
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page = page + 1;
                // Nothing more is loaded here, so the load-more ends at once.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Each of the two getList calls ends the refresh in its onFinish, so the spinner
                // stops when the first of them completes; getPoster never touches it.
                page = 1;
                getList("wm");
                getList("sc");

                getPoster("wm");
                getPoster("sc");
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });
    }

    /**
     * Estimates the vertical scroll offset by treating every item above as the same height as the
     * first visible one. For example, position 3 with height 200 and top -50 gives 3*200 - (-50) =
     * 650. It throws if no item is visible, because findViewByPosition then returns null.
     */
    public long getScollYDistance() {
        int position = linearLayoutManager.findFirstVisibleItemPosition();

        View firstVisiableChildView = linearLayoutManager.findViewByPosition(position);

        int itemHeight = firstVisiableChildView.getHeight();

        Log.d("asd5a4sd", "getScollYDistance: " + ((position) * itemHeight - firstVisiableChildView.getTop()));
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * type selects both the request parameter and which section's fields the reply fills.
     */
    public void getList(final String type) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", type);
        HttpUtils.post("https://www.mall.example/app.php?c=MeiTuan&a=meituan", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Every request shows the loading dialog in onStart and closes it in onFinish,
                // which runs after both success and failure.
                closeLoadingDialog();
                refreshLayout.finishRefresh();

            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A reply that arrives after the screen is destroyed is ignored, so Glide and the
                // text views are not touched on a dead activity.
                if (!getComeActivity().isDestroyed()) {
                    try {
                        if (new JSONObject(responseString).getInt("code") == 0) {
                            JSONObject jsonObject = new JSONObject(responseString).getJSONObject("data");
                            // Both types read the same mt_-prefixed keys from data; only the
                            // target ImageView, TextView and fields change with type.
                            if ("wm".equals(type)) {
                                // skipMemoryCache(true) forces a fresh decode for each load, while
                                // SOURCE keeps the original download on disk for reuse. A failed
                                // load shows icon_defult_boy.
                                Glide.with(MeiTuanActivity.this).load(jsonObject.getString("mt_code")).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().skipMemoryCache(true).dontAnimate().error(R.mipmap.icon_defult_boy).into(mt_erwei);
                                mt_zuyi.setText(jsonObject.getString("mt_des"));
                                mt_link = jsonObject.getString("mt_link");

                                mt_copy = jsonObject.getString("wenan");
                            } else {
                                Glide.with(MeiTuanActivity.this).load(jsonObject.getString("mt_code")).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().skipMemoryCache(true).dontAnimate().error(R.mipmap.icon_defult_boy).into(sc_erwei);
                                sc_zuyi.setText(jsonObject.getString("mt_des"));
                                sc_link = jsonObject.getString("mt_link");

                                sc_copy = jsonObject.getString("wenan");
                            }
                        } else {
                            showToast(new JSONObject(responseString).getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fetches the share poster URL for one type; a failure or a reply without data.poster leaves
     * that type's share field null, so its share button stays inert.
     */
    public void getPoster(final String type) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", type);
        HttpUtils.post("https://www.mall.example/app.php?c=MeiTuan&a=mtPoster", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();

            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (!getComeActivity().isDestroyed()) {
                    try {
                        if (new JSONObject(responseString).getInt("code") == 0) {
                            JSONObject jsonObject = new JSONObject(responseString).getJSONObject("data");
                            if ("wm".equals(type)) {
                                mt_share = jsonObject.getString("poster");
                            } else {
                                sc_share = jsonObject.getString("poster");
                            }
                        } else {
                            showToast(new JSONObject(responseString).getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Wraps the single poster URL in a one-element list under "urls", with flag "1", in a Bundle
     * passed as the "bitmap" extra of ShareUtilsActivity.
     */
    private void share(String type) {
        Bundle bundle = new Bundle();
        ArrayList<String> data = new ArrayList<>();
        if ("wm".equals(type)) {
            if (mt_share == null)
                return;
            data.add(mt_share);
        } else {
            if (sc_share == null)
                return;
            data.add(sc_share);
        }
        bundle.putStringArrayList("urls", data);
        bundle.putString("flag", "1");
        Intent intent = new Intent(this, ShareUtilsActivity.class);
        intent.putExtra("bitmap", bundle);
        intent.putExtra("content", "分享");
        startActivity(intent);
    }

    @OnClick({R.id.tv_left, R.id.rad1, R.id.rad2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            // Shows the "wm" section, hides the "sc" one, and recolors the status bar, header and
            // refresh layout to the first section's color; rad2 mirrors this.
            case R.id.rad1:
                mt_item.setVisibility(View.VISIBLE);
                sc_item.setVisibility(View.GONE);
                setStatusBar(Color.parseColor("#F4BF27"));
                bg_head.setBackgroundColor(Color.parseColor("#F4BF27"));
                refreshLayout.setBackgroundColor(Color.parseColor("#F4BF27"));
                break;
            case R.id.rad2:
                sc_item.setVisibility(View.VISIBLE);
                mt_item.setVisibility(View.GONE);
                setStatusBar(Color.parseColor("#33B652"));
                bg_head.setBackgroundColor(Color.parseColor("#33B652"));
                refreshLayout.setBackgroundColor(Color.parseColor("#33B652"));
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
