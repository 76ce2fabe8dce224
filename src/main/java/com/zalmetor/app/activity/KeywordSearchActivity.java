/*
 * Base for keyword search screens. The pull-to-refresh layout drives a page counter, and each
 * subclass's getGoods request comes back through a GoodsHandler. That handler merges the page into
 * the shared list, redraws the subclass's adapter and toggles the empty view. Subclasses must set
 * adapter before initListener runs, because initListener registers the row click on it.
 */
package com.zalmetor.app.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import butterknife.BindView;
import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods found for {@link #keyword}, page by page (the PlatformSearchActivity screens,
 * SearchResultActivity, SearchMallActivity): a refresh asks getGoods() for page 1, a load-more for the
 * next page; a GoodsHandler puts the page in {@link #list} and diy_empty shows while it is empty. A
 * tap on a row goes to onGoodsClick.
 * SearchResultActivity and SearchMallActivity bind refreshLayout and diy_empty through their committed
 * bindings.
 */
abstract class KeywordSearchActivity<T> extends BaseActivity {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.diy_empty)
    View diy_empty;
    CommonAdapter<T> adapter;
    List<T> list = new ArrayList<>();
    String keyword;
    /**
     * The page counter is 1-based: a refresh resets it to 1, and each load-more adds one before
     * asking.
     */
    int page = 1;

    /** Asks the server for page {@link #page} of the goods for {@link #keyword}. */
    abstract void getGoods();

    /** A tap on the row of goods; the screens that open the goods override it. */
    void onGoodsClick(T goods) {
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getGoods();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting first makes the handler clear the list instead of appending to it.
                page = 1;
                getGoods();
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes list directly, so list and adapter must hold the same rows.
                onGoodsClick(list.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /** Takes a reply whose data holds a page of goods, which goods(data) picks out. */
    abstract class GoodsHandler<D> extends onOKJsonHttpResponseHandler<D> {
        GoodsHandler(TypeToken<Response<D>> type) {
            super(type);
        }

        /**
         * Picks the page's goods out of the reply's data, whose shape differs by endpoint.
         */
        abstract List<T> goods(D data);

        @Override
        public void onSuccess(int statusCode, Response<D> datas) {
            if (datas.isSuccess()) {
                List<T> goods = goods(datas.getData());
                // page is read when the reply arrives. On page 1 the old rows go; on a later page
                // an empty result means the end, so for example page 3 returning no goods shows a
                // toast and leaves the rows as they were.
                if (page == 1) {
                    list.clear();
                } else if (goods.isEmpty()) {
                    showToast("没有更多数据了");
                }
                list.addAll(goods);
                adapter.notifyDataSetChanged();
                // The empty view depends on the whole list, so an empty later page still keeps
                // earlier rows visible.
                diy_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                showToast(datas.getMsg());
            }
            // Both are finished because the same handler serves refresh and load-more.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            showToast(responseString);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
