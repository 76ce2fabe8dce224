/*
 * Shows a paged, sortable product list. Tapping a sort tab or pulling down resets to page 1 and
 * posts a keyword search, pulling up asks for the next page, and each reply either replaces or
 * extends the list held by the RecyclerView adapter. The fields sort_gz, sort and indexNum keep
 * the current sort and page between taps and replies, and getTbkListRequst reads them when it
 * builds each request. init must run before addListener, because the listener setup uses the
 * adapter that init creates. A floating icon appears once the estimated scroll passes half the
 * screen height, and tapping it scrolls back to the top.
 */
package com.zalmetor.app.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.zalmetor.app.activity.SnDetailsActivity;
import com.zalmetor.app.adapter.SnRecyclerAdapter;
import com.zalmetor.app.base.BaseLazyFragment;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.SnBean;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.utils.DrawableCenterTextView;
import com.zalmetor.app.utils.UIUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SnFragment extends BaseLazyFragment {


    @BindView(R.id.zonghe)
    DrawableCenterTextView zonghe;
    @BindView(R.id.jiage_st)
    DrawableCenterTextView jiageSt;
    @BindView(R.id.xiaoliang_st)
    DrawableCenterTextView xiaoliangSt;
    @BindView(R.id.yongjin_st)
    DrawableCenterTextView yongjinSt;
    @BindView(R.id.tuiguang_st)
    DrawableCenterTextView tuiguangSt;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * List handed to the adapter in init; replies clear it or append to it before
     * notifyDataSetChanged, and item clicks read from it by position.
     */
    List<SnBean> taobaoGuesChildtBeans = new ArrayList<>();
    @BindView(R.id.box)
    View box;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private SnRecyclerAdapter shopRecyclerAdapter;

    /**
     * Page number sent as pageIndex, starting at 1. onRefresh resets it to 1, onLoadMore raises it
     * before sending, and a failed or rejected load-more lowers it again.
     */
    private int indexNum = 1;
    private boolean hasdata = true;

    /**
     * pid, name and sort are read from the fragment arguments in init; name is what every request
     * sends as keyword.
     */
    private String pid;
    private String name;

    /**
     * Sent as sort_type. It is "0" until the price tab sets "3" ("4" when a second tap reverses
     * it) or the discount tab sets "14"; the composite tab sets "0" again.
     */
    private String sort_gz = "0";
    private String tosort = ".";
    /**
     * Toggle state shared by the sort tabs: "1"/"2" for price, "4"/"7" for sales, "5"/"8" for
     * discount. A tab whose own pair is not current starts at its first value, e.g. sort "1"
     * followed by a discount tap gives "5".
     */
    private String sort;
    Unbinder unbinder;
    Gson gson = new Gson();
    DecimalFormat df = new DecimalFormat("0.00");
    private LinearLayoutManager linearLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdd, container, false);
        // ButterKnife fills the @BindView fields and attaches onViewClicked here, so init and
        // addListener must come after this line; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        init();
        addListener();
        return view;
    }


    private void init() {

        Bundle args = getArguments();
        if (args != null) {
            pid = args.getString("pid");
            name = args.getString("name");
            sort = args.getString("sort");
        }

        // Only the composite, price and discount tabs stay visible; the hidden sales tab still
        // keeps its slot in textViews.
        tuiguangSt.setVisibility(View.GONE);
        xiaoliangSt.setVisibility(View.GONE);
        zonghe.setVisibility(View.VISIBLE);
        yongjinSt.setText("折扣");

        // This order fixes the indexes that selectView uses: 0 composite, 1 price, 2 sales, 3
        // discount.
        textViews = new TextView[]{zonghe, jiageSt, xiaoliangSt, yongjinSt};

        shopRecyclerAdapter = new SnRecyclerAdapter(getActivity(), R.layout.vip_item, taobaoGuesChildtBeans);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(shopRecyclerAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: on a screen 1920 pixels tall, the back-to-top icon shows once
                // getScollYDistance reaches 960.
                int height = UIUtils.getScreenMeasuredHeight(getActivity());
                if (getScollYDistance() >= (height / 2)) {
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
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (hasdata) {
                    // The page is advanced before the request so that getTbkListRequst sends the
                    // next index; the failure paths undo this.
                    indexNum++;
                    getTbkListRequst(name);
                } else {
                    showToast("没有更多数据了");
                    refreshlayout.finishLoadMore(1000);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to page 1 makes onSuccess clear the list instead of appending, so a
                // refresh replaces the data.
                indexNum = 1;
                hasdata = true;
                getTbkListRequst(name);
            }
        });

        shopRecyclerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes the list given to the adapter. The chosen bean goes to
                // SnDetailsActivity as a Serializable inside a Bundle, and that Bundle is stored
                // under the extra "goods", so the receiver has to unwrap both levels.
                SnBean taobaoGuesChildtBean = taobaoGuesChildtBeans.get(position);
                if (taobaoGuesChildtBean != null) {
                    Intent intent = new Intent(context, SnDetailsActivity.class);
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

    //RecyclerView 滑动距离
    public long getScollYDistance() {
        // Estimates the vertical scroll offset from the first visible row alone, assuming every
        // row above it has that row's height.
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = linearLayoutManager.findViewByPosition(position);
        // no visible item, e.g. when the list is empty
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        // Example: first visible position 3, row height 200 and top -50 give 3*200 + 50 = 650.
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; after this the @BindView fields stay null
        // until the view is created again.
        unbinder.unbind();
    }

    @Override
    protected void lazyload() {
        //获取数据 在这里我们是加载网络请求数据
        showLoadingDialog();
        // First load. The loading dialog is shown here and again by the handler's onStart, and
        // onFinish closes it. indexNum is still 1, so the reply fills the list from empty.
        getTbkListRequst(pid);
    }


    private void getTbkListRequst(String search) {
        // Builds the request from fragment state: sort_gz as sort_type, name as keyword, a fixed
        // 300x300 picture size and indexNum as pageIndex. The reply chooses between replacing and
        // appending by indexNum alone, whether refresh or load-more started the call.
        RequestParams requestParams = new RequestParams();
        requestParams.put("sort_type", sort_gz);
        requestParams.put("keyword", name);
        requestParams.put("picWidth", "300");
        requestParams.put("picHeight", "300");
        requestParams.put("pageIndex", indexNum);

        HttpUtils.post("https://shop.example/app.php?c=Sn&a=getKeywordGoods", requestParams, new onOKJsonHttpResponseHandler<SnBean>(new TypeToken<Response<SnBean>>() {
        }) {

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

            @Override
            public void onSuccess(int statusCode, Response<SnBean> datas) {

                if (datas.isSuccess()) {
                    // Page 1 replaces the list; later pages append to it.
                    if (indexNum == 1) {
                        taobaoGuesChildtBeans.clear();
                    }
                    List<SnBean> list = datas.getData().list;
                    taobaoGuesChildtBeans.addAll(list);
                    shopRecyclerAdapter.notifyDataSetChanged();
                } else {
                    showToast(datas.getMsg());
                    // A rejected load-more is undone the same way as a network failure, so the
                    // next load-more asks for the same page again.
                    if (indexNum > 1) {
                        indexNum--;
                    }
                }
                // Both are called so whichever animation started this request, refresh or
                // load-more, is ended. The views are unbound if the screen was left meanwhile.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }


    @OnClick({R.id.zonghe, R.id.xiaoliang_st, R.id.jiage_st, R.id.yongjin_st, R.id.right_icon})
    public void onViewClicked(View view) {
        // setCompoundDrawables draws nothing for a drawable without bounds, so each drawable first
        // gets its intrinsic minimum size.
        Drawable drawableSelect = getResources().getDrawable(R.mipmap.sort_select);
        drawableSelect.setBounds(0, 0, drawableSelect.getMinimumWidth(), drawableSelect.getMinimumHeight());
        Drawable drawableNormal = getResources().getDrawable(R.mipmap.sort_normal);
        drawableNormal.setBounds(0, 0, drawableNormal.getMinimumWidth(), drawableNormal.getMinimumHeight());

        switch (view.getId()) {
            case R.id.right_icon:
                // post runs the scroll on a later pass of the UI thread's queue, after this click
                // handler returns.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(0);
                    }
                });
                break;
            // The composite tab never shows an arrow, and it sets sort_gz back to the default "0".
            case R.id.zonghe:
                zonghe.setCompoundDrawables(null, null, null, null);
                // With sort "1", the next price tap moves to "2" and sends "4".
                sort = "1";
                sort_gz = "0";
                selectView(0, true);
                // autoRefresh starts the refresh animation and calls onRefresh, which resets to
                // page 1 and sends the request with the values just set.
                refreshLayout.autoRefresh();
                break;
            // Price toggles sort between "1" and "2". Going from "1" to "2" shows the up arrow and
            // sends "4"; every other state goes to "1" with the down arrow and sends "3".
            case R.id.jiage_st:
                sort_gz = "3";
                if ("1".equals(sort)) {
                    sort = "2";
                    sort_gz = "4";
                    jiageSt.setCompoundDrawables(null, null, drawableNormal, null);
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
            // Sales toggles sort between "4" with the up arrow and "7" with the down arrow, and
            // leaves sort_gz at whatever the last tab set.
            case R.id.xiaoliang_st:
                xiaoliangSt.setCompoundDrawables(null, null, drawableNormal, null);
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
            // Discount always sends "14". sort toggles between "5" with the up arrow and "8" with
            // the down arrow, and since the request carries only sort_gz, both states send the
            // same sort_type.
            case R.id.yongjin_st:
                sort_gz = "14";
                yongjinSt.setCompoundDrawables(null, null, drawableNormal, null);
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
            default:
                break;
        }
    }

    /**
     * 排序标签的重置和选中
     */
    private TextView[] textViews;

    /**
     * Resets every tab to gray col_999 and gives tabs 1 to 3 the sort_null drawable. It then marks
     * the tab at position in col_333 and, unless that is the composite tab at 0, gives it
     * sort_select when up is true or sort_normal otherwise. textViews must already be filled by
     * init.
     */
    private void selectView(int position, boolean up) {
        int i = 0;
        for (TextView textView : textViews) {
            textView.setTextColor(getResources().getColor(R.color.col_999));
            if (i != 0) {
                Drawable drawableNormal = getResources().getDrawable(R.mipmap.sort_null);
                drawableNormal.setBounds(0, 0, drawableNormal.getMinimumWidth(), drawableNormal.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawableNormal, null);
            }
            i++;
        }
        if (position != 0) {
            Drawable drawable;
            if (up) {
                drawable = getResources().getDrawable(R.mipmap.sort_select);
            } else {
                drawable = getResources().getDrawable(R.mipmap.sort_normal);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViews[position].setCompoundDrawables(null, null, drawable, null);
        }
        textViews[position].setTextColor(getResources().getColor(R.color.col_333));
    }
}
