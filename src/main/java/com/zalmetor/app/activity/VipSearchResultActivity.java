package com.zalmetor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.VipRecyclerAdapter;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.VIPBean;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Vipshop goods found for the "keyword" extra, 10 a page, with refresh and load-more. Tapping a
 * row opens VipDetailsActivity with the goods in the "goods" Bundle, as VphFragment does.
 */
public class VipSearchResultActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.diy_empty)
    View diyEmpty;
    private VipRecyclerAdapter adapter;
    private List<VIPBean> list = new ArrayList<>();
    private String keyword;
    private int page = 1;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_keyword_search);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        keyword = getIntent().getStringExtra("keyword");
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("搜索-" + keyword);
        adapter = new VipRecyclerAdapter(this, R.layout.vip_item, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.autoRefresh();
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
                page = 1;
                getGoods();
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(VipSearchResultActivity.this, VipDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("goods", list.get(position));
                intent.putExtra("goods", bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void getGoods() {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("page_size", 10);
        HttpUtils.post("https://www.shop-server.example/app.php?c=Vip&a=getKeywordGoods", params, new onOKJsonHttpResponseHandler<VIPBean>(new TypeToken<Response<VIPBean>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, Response<VIPBean> datas) {
                if (datas.isSuccess()) {
                    if (page == 1) {
                        list.clear();
                    } else if (datas.getData().getList().isEmpty()) {
                        showToast("没有更多数据了");
                    }
                    list.addAll(datas.getData().getList());
                    adapter.notifyDataSetChanged();
                    diyEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    showToast(datas.getMsg());
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked(View view) {
        finish();
    }
}
