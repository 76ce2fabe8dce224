/*
 * Shows a paged, sortable list of search results for the keyword passed in the intent's "keyword"
 * extra. After binding views, initData sets up the header and list and starts a refresh, which the
 * listener from initListener turns into a page-1 request, while load-more asks for the next page
 * until a short page clears hasdata. Tapping a sort tab sets the sort code, recolours the tabs
 * through selectView and refreshes again. Results collect in taobaoGuesChildtBeans, the same list
 * the adapter draws, and a tapped row opens SnDetailsActivity with its bean.
 */
package com.zalmetor.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.zalmetor.app.adapter.SnRecyclerAdapter;
import com.zalmetor.app.base.BaseActivity;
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

public class SnSearchResultActivity extends BaseActivity {


    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.zonghe)
    DrawableCenterTextView zonghe;
    @BindView(R.id.jiage_st)
    DrawableCenterTextView jiageSt;
    @BindView(R.id.tuiguang_st)
    DrawableCenterTextView tuiguangSt;
    @BindView(R.id.xiaoliang_st)
    DrawableCenterTextView xiaoliangSt;
    @BindView(R.id.yongjin_st)
    DrawableCenterTextView yongjinSt;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;
    /**
     * Tab order is an index contract with selectView: 0 is zonghe, 1 jiageSt, 2 xiaoliangSt and 3
     * yongjinSt; it is filled in initData, so selectView must not run before that.
     */
    private TextView[] textViews;
    private SnRecyclerAdapter shopRecyclerAdapter;
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Sent as sortType; it stays null until a sort tab is clicked.
     */
    private String sort;
    private String sort_gz = "0";
    /**
     * The adapter gets this exact instance, so the list is cleared and appended in place and then
     * notifyDataSetChanged is called; replacing it would leave the adapter on the old list.
     */
    List<SnBean> taobaoGuesChildtBeans = new ArrayList<>();

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number: refresh sets it to 1, load-more adds one, a failed load-more takes it
     * back.
     */
    private int indexNum = 1;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    private LinearLayoutManager linearLayoutManager;

    private String keyword = "";

    /**
     * Cleared when a page comes back with fewer than 10 rows, and set again by refresh, so
     * load-more stops asking after the last page.
     */
    private boolean hasdata = true;

    Gson gson = new Gson();

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_pdd_search);
        // The Unbinder is kept so onDestroy can release the bindings.
        unbinder = ButterKnife.bind(this);

    }

    @Override
    protected void initData() {
        tvLeft.setVisibility(View.VISIBLE);
        xiaoliangSt.setVisibility(View.GONE);
        keyword = getIntent().getStringExtra("keyword");
        tvTitle.setText("搜索-" + keyword);
        tuiguangSt.setVisibility(View.GONE);
        yongjinSt.setText("奖");
        zonghe.setVisibility(View.VISIBLE);

        // The array order must match the indexes that onViewClicked passes to selectView.
        textViews = new TextView[]{zonghe, jiageSt, xiaoliangSt, yongjinSt};

        shopRecyclerAdapter = new SnRecyclerAdapter(getComeActivity(), R.layout.vip_item, taobaoGuesChildtBeans);
        linearLayoutManager = new LinearLayoutManager(getComeActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(shopRecyclerAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Threshold is half the screen height: on a 1920 px screen the back-to-top icon
                // shows once the estimated scroll reaches 960 px.
                int screenMeasuredHeight = UIUtils.getScreenMeasuredHeight(getComeActivity());
                if (getScollYDistance() >= screenMeasuredHeight / 2) {
                    rightIcon.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.GONE);
                }
            }
        });

        // The refresh goes through onRefresh in initListener, so the first page uses indexNum 1
        // and the current sort.
        refreshLayout.autoRefresh();

    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more path: next page only while the last page was full; otherwise the
                // spinner is closed after 1000 ms with a toast.
                if (SnSearchResultActivity.this.hasdata) {
                    indexNum++;
                    getTbkListRequst();
                } else {
                    showToast("没有更多数据了");
                    refreshLayout.finishLoadMore(1000);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh path: back to page 1 and hasdata reset, so the success handler clears
                // the list before adding.
                indexNum = 1;
                SnSearchResultActivity.this.hasdata = true;
                getTbkListRequst();
            }
        });

        shopRecyclerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes the shared list directly, which matches the adapter because
                // both use the same instance.
                SnBean taobaoGuesChildtBean = taobaoGuesChildtBeans.get(position);
                if (taobaoGuesChildtBean != null) {
                    Intent intent = new Intent(SnSearchResultActivity.this, SnDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The bean travels inside a Bundle that is itself stored under the "goods"
                    // extra, so the receiver must read the bundle first, then "goods" from it.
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

    @OnClick({R.id.zonghe, R.id.tv_left, R.id.jiage_st, R.id.xiaoliang_st, R.id.yongjin_st,R.id.right_icon})
    public void onViewClicked(View view) {
        Drawable icon = getResources().getDrawable(R.mipmap.sort_select);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        Drawable icon2 = getResources().getDrawable(R.mipmap.sort_normal);
        icon2.setBounds(0, 0, icon2.getMinimumWidth(), icon2.getMinimumHeight());

        switch (view.getId()) {
            case R.id.zonghe:
                // The combined tab always sends "1"; index 0 only changes text colour, never an
                // icon.
                sort = "1";
                selectView(0, true);
                refreshLayout.autoRefresh();
                break;
            case R.id.jiage_st:
                // Price alternates between "3" and "4": any state other than "3" gives "3", and a
                // second tap gives "4".
                if ("3".equals(sort)) {
                    sort = "4";
                    jiageSt.setCompoundDrawables(null, null, icon2, null);
                    selectView(1, true);
                } else {
                    sort = "3";
                    selectView(1, false);
                }
                refreshLayout.autoRefresh();
                break;
            case R.id.xiaoliang_st:
                xiaoliangSt.setCompoundDrawables(null, null, icon2, null);
                // Sales also alternates "3"/"4" and reads the same sort field as the price tab.
                if ("3".equals(sort)) {
                    sort = "4";
                    selectView(2, false);
                } else {
                    sort = "3";
                    selectView(2, true);
                }
                refreshLayout.autoRefresh();
                break;
            case R.id.yongjin_st:
                yongjinSt.setCompoundDrawables(null, null, icon2, null);
                // Commission alternates between "5" and "6", the first tap giving "5".
                if ("5".equals(sort)) {
                    sort = "6";
                    selectView(3, false);
                } else {
                    sort = "5";
                    selectView(3, true);
                }
                refreshLayout.autoRefresh();
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.right_icon:
                // Posting defers the scroll until the RecyclerView's pending work has run.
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
     * Resets every tab to col_333 and gives every tab except index 0 the sort_null icon, then
     * colours the chosen tab gold and, unless it is index 0, sets the sort_select icon when up is
     * true or sort_normal when it is false.
     */
    private void selectView(int position, boolean up) {
        int i = 0;
        //置灰所有textView
        for (TextView textView : textViews) {
            textView.setTextColor(getResources().getColor(R.color.col_333));
            if (i != 0) {
                Drawable icon = getResources().getDrawable(R.mipmap.sort_null);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                textView.setCompoundDrawables(null, null, icon, null);
            }
            i++;
        }
        //综合不需要
        if (position != 0) {
            Drawable icon = getResources().getDrawable(up ? R.mipmap.sort_select : R.mipmap.sort_normal);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            textViews[position].setCompoundDrawables(null, null, icon, null);
        }
        textViews[position].setTextColor(getResources().getColor(R.color.gold));
    }

    /*******************************************net part******************************************************************/

    private void getTbkListRequst() {
        // page_size 10 must match the short-page check in onSuccess, which decides when hasdata is
        // cleared.
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);//查询关键字
        params.put("channel_type", 3);
        params.put("page_size", 10);
        params.put("sortType", sort);
        params.put("pageIndex", indexNum);
        // The TypeToken lets the handler turn the JSON into Response<SnBean> before onSuccess
        // runs.
        HttpUtils.post("https://www.shop.example/app.php?c=Sn&a=getKeywordGoods", params, new onOKJsonHttpResponseHandler<SnBean>(new TypeToken<Response<SnBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
                // A failed load-more gives its page back, so the next one asks for it again.
                if (indexNum > 1) {
                    indexNum--;
                }
                // Both are finished because the call may have come from either a refresh or a
                // load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onStart() {
                super.onStart();
                // A loading dialog covers every request and onFinish closes it.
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
                    // Page 1 replaces the list; later pages only append.
                    if (indexNum == 1) {
                        taobaoGuesChildtBeans.clear();
                    }
                    List<SnBean> rsp_list = datas.getData().list;
                    // A page short of page_size is the last one.
                    if (rsp_list.size() < 10) {
                        hasdata = false;
                    }
                    taobaoGuesChildtBeans.addAll(rsp_list);
                    shopRecyclerAdapter.notifyDataSetChanged();
                } else
                    showToast(datas.getMsg());

                // Reached on both a server-side failure and a success, so the spinner never stays
                // open after a reply.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

        });
    }

    /**
     * Estimates vertical scroll as first visible position times that row's height minus its top,
     * assuming rows are all the same height: position 3, height 200 and top -50 give 650.
     */
    public int getScollYDistance() {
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
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in initUI.
        unbinder.unbind();
    }
}
