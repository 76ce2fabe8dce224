/*
 * Shows a paged, pull-to-refresh list of articles from the Constants.college category, eight per
 * request. A refresh resets to page 1 and replaces xtlist, while a load-more appends the next page
 * to it. The shared page counter is sent as p with each request. Its value when the reply arrives
 * decides whether the refresh or the load-more animation is finished. The first load starts
 * through autoRefresh in init, because lazyload is empty.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.XtAdapter;
import com.zalmetor.app.base.BaseLazyFragment;
import com.zalmetor.app.bean.MessageCenterBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class HelpProvinceFrament extends BaseLazyFragment {
    @BindView(R.id.commuitity_list)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    Unbinder unbinder;
    /**
     * 1-based page counter. The reply handler reads it again to tell a refresh reply from a
     * load-more reply.
     */
    private int page = 1;
    private XtAdapter adapter;
    /**
     * Backing list given to XtAdapter in init. Replies change it in place and then notify the
     * adapter.
     */
    private List<MessageCenterBean.MessageCenterChildBean> xtlist = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_shequ, container, false);
        unbinder = ButterKnife.bind(this, view);
        init();
        addListener();
        return view;
    }

    private void addListener() {
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request. An empty, refused or failed result steps it
                // back, so the next load-more asks for the same page again.
                page++;
                getXt();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, so its reply replaces the list rather than
                // adding to it.
                page = 1;
                getXt();
            }
        });
    }

    private void getXt() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("cat_id", Constants.college);
        // p carries the current page and per fixes the page size at eight items.
        requestParams.put("p", page);
        requestParams.put("per", 8);
        HttpUtils.post("https://www.shop-api.example/app.php?c=Article&a=getArticleList", requestParams, new onOKJsonHttpResponseHandler<MessageCenterBean>(new TypeToken<Response<MessageCenterBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(throwable.getMessage());
                // A failed refresh only ends the refresh animation. A failed load-more also steps
                // page back before ending the load-more animation.
                if (page == 1) {
                    refresh_layout.finishRefresh();
                } else {
                    page--;
                    refresh_layout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(int statusCode, Response<MessageCenterBean> datas) {
                if (datas.isSuccess()) {
                    if (page == 1) {
                        // Page 1 replaces the whole list, so refreshing never duplicates rows.
                        xtlist.clear();
                        xtlist.addAll(datas.getData().getList());
                        refresh_layout.finishRefresh();

                    } else {
                        // An empty later page means there is nothing more to load: it shows the
                        // end-of-list toast, and the addAll below adds nothing.
                        if (datas.getData().getList().size() <= 0) {
                            showToast("已加载全部");
                            page--;
                        }
                        xtlist.addAll(datas.getData().getList());
                        refresh_layout.finishLoadMore();
                    }
                    // One full notify covers both the replace case and the append case.
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(datas.getMsg());
                    if (page == 1) {
                        refresh_layout.finishRefresh();
                    } else {
                        page--;
                        refresh_layout.finishLoadMore();
                    }
                }
            }
        });
    }

    private void init() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets xtlist itself, so later changes to the list appear after
        // notifyDataSetChanged.
        adapter = new XtAdapter(context, R.layout.item_xt, xtlist);
        recyclerView.setAdapter(adapter);
        // Starts the first load through the refresh animation, which reaches onRefresh and so asks
        // for page 1.
        refresh_layout.autoRefresh();

    }

    @Override
    protected void lazyload() {

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView. A second unbind on the same binder would
        // throw.
        unbinder.unbind();
    }
}
