/*
 * Shared screen for keyword search on a single platform. A subclass's initData calls showSearch
 * with the keyword and its adapter, which sets up the list and triggers a refresh. Each page is
 * then loaded by the subclass's getGoods, which calls getKeywordGoods with its own address and
 * reply type. The keyword, page, list and adapter fields and GoodsHandler come from
 * KeywordSearchActivity.
 */
package com.zalmetor.app.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.https.HttpUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

/**
 * One platform's goods found for a keyword from the extras (TbSearchResultActivity,
 * PddSearchResultActivity, JdSearchRestultActivity, VipSearchResultActivity): "搜索-" and the keyword
 * in the title bar over the list.
 */
abstract class PlatformSearchActivity<T> extends KeywordSearchActivity<T> {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_keyword_search);
        ButterKnife.bind(this);
    }

    /** Shows the search for keyword with adapter over the list, then asks for page 1. */
    void showSearch(String keyword, CommonAdapter<T> adapter) {
        // keyword is stored before the refresh starts, so the very first request already carries
        // it.
        this.keyword = keyword;
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("搜索-" + keyword);
        this.adapter = adapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // autoRefresh comes last, after the adapter is attached, so the first page has a list to
        // land in.
        refreshLayout.autoRefresh();
    }

    /** Asks url for page {@link #page} of the goods for keyword, 20 a page; the reply's data is the list. */
    void getKeywordGoods(String url, TypeToken<Response<List<T>>> type) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("p", page);
        params.put("per", 20);
        // GoodsHandler gets the reply type; goods() returns data unchanged because for these
        // searches the reply's data already is the list.
        HttpUtils.post(url, params, new GoodsHandler<List<T>>(type) {
            @Override
            List<T> goods(List<T> data) {
                return data;
            }
        });
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked(View view) {
        finish();
    }
}
