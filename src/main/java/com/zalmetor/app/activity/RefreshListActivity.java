/*
 * Base for paged list screens. The refresh layout's listener resets or advances page and calls the
 * subclass's getList, which builds its request and hands it to postPage. postPage's handler stops
 * the spinner, merges the reply into list and calls showList. list and page are shared by all of
 * these, and a subclass's adapter must wrap this same list. Subclasses bind tvTitle and
 * refreshLayout by binding the whole activity in their own initUI.
 */
package com.zalmetor.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.HaoDanBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with the title bar over a refresh layout holding {@link #list} (BaoYouActivity, JdActivity,
 * PddActivity, ZeroBuyActivity, TqgNewActivity, SetActivity, DailyBonusActivity): a refresh asks getList() for
 * page 1, a load-more (where the screen leaves it enabled) for the next page.
 */
abstract class RefreshListActivity<T> extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Never replaced, only cleared and appended to, so adapters built on it stay current.
     */
    List<T> list = new ArrayList<>();
    /**
     * Counts from 1: a refresh sets it to 1, and each load-more adds 1 before its request.
     */
    int page = 1;

    /** Asks the server for page {@link #page} of the list. */
    abstract void getList();

    /** Shows the list after it changed. */
    abstract void showList();

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request and stays raised whatever the reply.
                page++;
                getList();
            }
        });
    }

    /** Posts params to url; the reply's items take the list's place (page 1) or follow it. */
    void postPage(String url, RequestParams params, TypeToken<Response<List<T>>> type) {
        HttpUtils.post(url, params, new onOKJsonHttpResponseHandler<List<T>>(type) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Both finish calls run on every reply, because the same handler serves refresh
                // and load-more and cannot tell which one started it.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showToast(getString(R.string.error_network));
            }

            @Override
            public void onSuccess(int statusCode, Response<List<T>> datas) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (datas.isSuccess()) {
                    // Page 1 replaces the list, later pages append. Example: with 20 items shown,
                    // a refresh returning 20 leaves 20, while a load-more returning 20 gives 40.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(datas.getData());
                    showList();
                } else {
                    showToast(datas.getMsg());
                }
            }
        });
    }

    /** Opens the Taobao goods' detail with its id and bean, as ShopKindFragment and QuanFragment do. */
    void openGoods(HaoDanBean goods) {
        Bundle bundle = new Bundle();
        // The detail screen fetches by num_iid and shows the bean's values until its reply
        // arrives.
        bundle.putString("num_iid", goods.itemid);
        bundle.putSerializable("bean", goods);
        openActivity(PromotionDetailsActivity.class, bundle);
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked() {
        finish();
    }
}
