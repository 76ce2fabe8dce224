/*
 * Shows a paged, sortable list of VIPBean goods fetched by HTTP POST, with pull-to-refresh,
 * load-more and a scroll-to-top icon. Arguments read in init supply the keyword (name) and a
 * starting sort code. getTbkListRequst turns the sort code and the page counter indexNum into
 * request parameters and merges each response into taobaoGuesChildtBeans. A click on a sort header
 * in onViewClicked changes sort, restyles the headers through selectView and calls autoRefresh,
 * whose onRefresh resets indexNum to 1 and reloads. Views are bound in onCreateView before init
 * and addListener use them. The response callbacks check refreshLayout for null because
 * onDestroyView can unbind it first.
 */
package com.zalmetor.app.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.VipDetailsActivity;
import com.zalmetor.app.adapter.VipRecyclerAdapter;
import com.zalmetor.app.base.BaseLazyFragment;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.VIPBean;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.utils.DrawableCenterTextView;
import com.zalmetor.app.utils.UIUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VphFragment extends BaseLazyFragment {
    Unbinder unbinder;
    @BindView(R.id.yongjin_st)
    DrawableCenterTextView yongjinSt;
    @BindView(R.id.jiage_st)
    DrawableCenterTextView jiageSt;
    @BindView(R.id.xiaoliang_st)
    DrawableCenterTextView xiaoliangSt;
    @BindView(R.id.zonghe)
    DrawableCenterTextView zonghe;
    @BindView(R.id.tuiguang_st)
    DrawableCenterTextView tuiguangSt;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private VipRecyclerAdapter shopRecyclerAdapter;

    /**
     * Items shown in the list, handed to the adapter in init; item clicks index into it by adapter
     * position, so its contents must match what the adapter displays.
     */
    List<VIPBean> taobaoGuesChildtBeans = new ArrayList<>();

    /**
     * Current sort code, from the arguments or the last header click; null or empty matches no
     * branch in getTbkListRequst, so field_name and order are sent empty.
     */
    private String sort;
    private String name;
    private String pid;
    /**
     * Page number of the next or last request, starting at 1; load-more raises it before
     * requesting, and a failed or rejected page lowers it again, but never below 1.
     */
    private int indexNum = 1;
    /**
     * When false, load-more only shows a toast and stops its indicator instead of sending a
     * request; onRefresh sets it back to true.
     */
    private boolean hasdata = true;
    private TextView[] textViews;
    private String sort_gz = "0";
    private LinearLayoutManager linearLayoutManager;
    private String tosort = ".";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdd, container, false);
        unbinder = ButterKnife.bind(this, view);
        init();
        addListener();
        return view;
    }

    Gson gson = new Gson();
    DecimalFormat df = new DecimalFormat("0.00");

    private void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            pid = bundle.getString("pid");
            name = bundle.getString("name");
            sort = bundle.getString("sort");
        }
        // Only the overall, price and discount headers stay visible; yongjinSt is relabelled as
        // the discount header and drives sort codes 5 and 8.
        tuiguangSt.setVisibility(View.GONE);
        xiaoliangSt.setVisibility(View.GONE);
        zonghe.setVisibility(View.VISIBLE);
        yongjinSt.setText("折扣");
        // Index order used by selectView: 0 overall (never gets an arrow), 1 price, 2 sales, 3
        // discount.
        textViews = new TextView[]{zonghe, jiageSt, xiaoliangSt, yongjinSt};
        shopRecyclerAdapter = new VipRecyclerAdapter(getActivity(), R.layout.vip_item, taobaoGuesChildtBeans);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(shopRecyclerAdapter);
        // Shows the scroll-to-top icon once the estimated scroll offset reaches half the screen
        // height, e.g. 960 px on a screen 1920 px tall.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int height = UIUtils.getScreenMeasuredHeight(getActivity());
                if (getScollYDistance() >= height / 2) {
                    rightIcon.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    private void addListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request so it asks for the next one, and
                // onSuccess appends because indexNum is then above 1.
                if (hasdata) {
                    indexNum++;
                    getTbkListRequst(name);
                } else {
                    showToast("没有更多数据了");
                    refreshLayout.finishLoadMore(1000);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes onSuccess clear the old items before adding new ones; header clicks
                // reach this through autoRefresh, so a new sort always starts from the top.
                indexNum = 1;
                hasdata = true;
                getTbkListRequst(name);
            }
        });
        shopRecyclerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                VIPBean taobaoGuesChildtBean = taobaoGuesChildtBeans.get(position);
                if (taobaoGuesChildtBean != null) {
                    Intent intent = new Intent(context, VipDetailsActivity.class);
                    // The bean is stored as a Serializable under "goods" inside a Bundle that is
                    // itself the "goods" extra, so the receiving activity reads the bundle extra
                    // first and then the bean from it.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goods", taobaoGuesChildtBean);
                    intent.putExtra("goods", bundle);
                    startActivity(intent);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Estimates the vertical scroll offset as first visible position times that item's height
     * minus its top, treating every row as that tall: position 3, height 200 and top -50 give
     * 3*200+50 = 650.
     */
    public long getScollYDistance() {
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = linearLayoutManager.findViewByPosition(position);
        // no visible item, e.g. when the list is empty
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, which is why the HTTP callbacks test
        // refreshLayout for null before using it.
        unbinder.unbind();
    }

    @Override
    protected void lazyload() {
        // Shows the loading dialog and requests whatever page indexNum holds, using the keyword
        // from the arguments.
        showLoadingDialog();
        getTbkListRequst(name);
    }

    /**
     * Sends the name field as keyword with the sort and page; field_name and order start empty and
     * at most one sort branch overwrites them, since each branch tests a distinct code.
     */
    private void getTbkListRequst(String search) {
        RequestParams params = new RequestParams();
        params.put("keyword", name);
        params.put("channel_type", 3);
        params.put("page_size", 10);
        params.put("field_name", "");
        params.put("order", "");
        // sort: 1/2 price, 4/7 sales, 5/8 discount
        if ("1".equals(sort)) {
            params.put("field_name", "PRICE");
            params.put("order", 1);
        }
        if ("2".equals(sort)) {
            params.put("field_name", "PRICE");
            params.put("order", 0);
        }
        if ("4".equals(sort)) {
            params.put("field_name", "SALES");
            params.put("order", 1);
        }
        if ("7".equals(sort)) {
            params.put("field_name", "SALES");
            params.put("order", 0);
        }
        if ("5".equals(sort)) {
            params.put("field_name", "DISCOUNT");
            params.put("order", 1);
        }
        if ("8".equals(sort)) {
            params.put("field_name", "DISCOUNT");
            params.put("order", 0);
        }
        // The page sent is the current indexNum, so callers adjust indexNum before calling.
        params.put("page", indexNum);
        HttpUtils.post("https://www.shop-server.example/app.php?c=Vip&a=getKeywordGoods", params, new onOKJsonHttpResponseHandler<VIPBean>(new TypeToken<Response<VIPBean>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, Response<VIPBean> response) {
                if (response.isSuccess()) {
                    // With a page size of 10, a refresh returning 10 items replaces the list with
                    // those 10, and a load-more for page 2 then appends to give 20.
                    if (indexNum == 1) {
                        taobaoGuesChildtBeans.clear();
                    }
                    List<VIPBean> list = response.getData().getList();
                    taobaoGuesChildtBeans.addAll(list);
                    shopRecyclerAdapter.notifyDataSetChanged();
                } else {
                    showToast(response.getMsg());
                    // Keeping indexNum at 1 or above means a rejected first page is simply asked
                    // for again as page 1.
                    if (indexNum > 1) {
                        indexNum--;
                    }
                }
                // The same handler serves both refresh and load-more, so both indicators are
                // finished whichever one started it. The views are unbound if the screen was left
                // meanwhile.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
                // A failed load-more gives back its page, so the next one asks for it again.
                if (indexNum > 1) {
                    indexNum--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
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
        });
    }


    /**
     * Each sort header toggles between its two codes, taking the first when another sort was
     * active, then restyles through selectView and refreshes from page 1: price goes 1, 2, 1;
     * sales 4, 7, 4; discount 5, 8, 5; the overall header clears the code.
     */
    @OnClick({R.id.yongjin_st, R.id.jiage_st, R.id.xiaoliang_st, R.id.zonghe, R.id.right_icon})
    public void onViewClicked(View view) {
        Drawable drawable_hight = getResources().getDrawable(R.mipmap.sort_select);
        drawable_hight.setBounds(0, 0, drawable_hight.getMinimumWidth(), drawable_hight.getMinimumHeight());
        Drawable drawable_normal = getResources().getDrawable(R.mipmap.sort_normal);
        drawable_normal.setBounds(0, 0, drawable_normal.getMinimumWidth(), drawable_normal.getMinimumHeight());
        switch (view.getId()) {
            case R.id.yongjin_st:
                sort_gz = "14";
                yongjinSt.setCompoundDrawables(null, null, drawable_normal, null);
                if ("5".equals(sort)) {
                    sort = "8";
                    selectView(3, false);
                } else if ("8".equals(sort)) {
                    sort = "5";
                    selectView(3, true);
                } else {
                    sort = "5";
                    selectView(3, true);
                }
                refreshLayout.autoRefresh();
                break;
            case R.id.jiage_st:
                sort_gz = "3";
                if ("1".equals(sort)) {
                    sort = "2";
                    jiageSt.setCompoundDrawables(null, null, drawable_normal, null);
                    selectView(1, true);
                } else if ("2".equals(sort)) {
                    sort = "1";
                    selectView(1, false);
                } else {
                    sort = "1";
                    selectView(1, false);
                }
                refreshLayout.autoRefresh();
                break;
            case R.id.xiaoliang_st:
                xiaoliangSt.setCompoundDrawables(null, null, drawable_normal, null);
                if ("4".equals(sort)) {
                    sort = "7";
                    selectView(2, false);
                } else if ("7".equals(sort)) {
                    sort = "4";
                    selectView(2, true);
                } else {
                    sort = "4";
                    selectView(2, true);
                }
                refreshLayout.autoRefresh();
                break;
            case R.id.zonghe:
                zonghe.setCompoundDrawables(null, null, null, null);
                sort = "";
                selectView(0, true);
                refreshLayout.autoRefresh();
                break;
            case R.id.right_icon:
                // Posting queues the scroll on the RecyclerView's message queue, so it runs after
                // the current click handling returns.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(0);
                    }
                });
                break;
        }
    }

    /**
     * Greys every header and gives headers 1 to 3 the neutral sort_null arrow, then darkens header
     * num and, unless num is the overall header 0, gives it sort_select when isUP is true or
     * sort_normal otherwise; num must lie in 0 to 3.
     */
    private void selectView(final int num, boolean isUP) {
        for (int i = 0; i < textViews.length; i++) {
            TextView textView = textViews[i];
            textView.setTextColor(getResources().getColor(R.color.col_999));
            if (i != 0) {
                Drawable img_off = getResources().getDrawable(R.mipmap.sort_null);
                img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
                textView.setCompoundDrawables(null, null, img_off, null);
            }
        }
        if (num != 0) {
            Drawable drawable = getResources().getDrawable(isUP ? R.mipmap.sort_select : R.mipmap.sort_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViews[num].setCompoundDrawables(null, null, drawable, null);
        }
        textViews[num].setTextColor(getResources().getColor(R.color.col_333));

    }
}
