/*
 * The list is built once in onCreateView, but data loads only when BaseLazyFragment calls
 * lazyload, which starts the refresh animation. The refresh listener then fetches page 1, and
 * load-more fetches the next page. page is the single shared cursor: it is reset or incremented
 * before each request, and onSuccess reads it to decide whether to replace the list or append to
 * it. Both spinners are stopped on every reply, since either one may be running.
 */
package com.zalmetor.app.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.BkAdapter;
import com.zalmetor.app.base.BaseLazyFragment;
import com.zalmetor.app.bean.BkBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日爆款: the feed of goods posts (BkAdapter), page by page. Hosted in MainActivity, which
 * BkAdapter takes as its context. Its views are bound by the committed
 * DailyExplosionsFragment_ViewBinding.
 */
public class DailyExplosionsFragment extends BaseLazyFragment {
    /**
     * These fields carry no annotations; the generated binding assigns them during
     * ButterKnife.bind, so they are null before onCreateView and again after unbind.
     */
    RecyclerView recyclerView;
    SmartRefreshLayout refresh_layout;
    Unbinder unbinder;
    /**
     * Shared with the adapter by reference and only changed in place, never reassigned, so
     * notifyDataSetChanged shows the new rows.
     */
    private List<BkBean.BKItem> list = new ArrayList<>();
    private BkAdapter adapter;
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_daily, container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new BkAdapter(getActivity(), R.layout.item_bk, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getList();
            }
        });
        return view;
    }

    @Override
    protected void lazyload() {
        // autoRefresh fires onRefresh through the listener, so the first load goes down the same
        // page = 1 path as a manual pull.
        refresh_layout.autoRefresh();
    }

    private void getList() {
        RequestParams params = new RequestParams();
        params.put("p", page);
        HttpUtils.post("https://www.shop.example/app.php?c=Tbk&a=getBkList", params, new onOKJsonHttpResponseHandler<List<BkBean.BKItem>>(new TypeToken<Response<List<BkBean.BKItem>>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (refresh_layout != null) {
                    refresh_layout.finishRefresh();
                    refresh_layout.finishLoadMore();
                }
                showToast(getString(R.string.error_network));
            }

            @Override
            public void onSuccess(int statusCode, Response<List<BkBean.BKItem>> datas) {
                // refresh_layout is null once the view has been destroyed and unbound, so a reply
                // that arrives late is dropped here.
                if (refresh_layout == null) {
                    return;
                }
                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
                if (datas.isSuccess()) {
                    // For example, a refresh sets page to 1 and clears the old rows, while a
                    // second load-more sets page to 3 and appends to the rows of pages 1 and 2.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(datas.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(datas.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
