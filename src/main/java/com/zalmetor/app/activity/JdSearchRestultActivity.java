package com.zalmetor.app.activity;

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
import com.zalmetor.app.adapter.JDAdapterList;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import jd.union.open.goods.query.response.GoodsResp;

/**
 * JD goods found for the "key" extra, 20 a page, with refresh and load-more.
 */
public class JdSearchRestultActivity extends BaseActivity {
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
    private JDAdapterList adapter;
    private List<GoodsResp> list = new ArrayList<>();
    private String keyword;
    private int page = 1;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_keyword_search);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        keyword = getIntent().getStringExtra("key");
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("搜索-" + keyword);
        adapter = new JDAdapterList(this, R.layout.vip_item, list);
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
    }

    private void getGoods() {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("p", page);
        params.put("per", 20);
        HttpUtils.post("https://www.shop-api.example/app.php?c=Jingdong&a=getKeywordGoods", params, new onOKJsonHttpResponseHandler<List<GoodsResp>>(new TypeToken<Response<List<GoodsResp>>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, Response<List<GoodsResp>> datas) {
                if (datas.isSuccess()) {
                    if (page == 1) {
                        list.clear();
                    } else if (datas.getData().isEmpty()) {
                        showToast("没有更多数据了");
                    }
                    list.addAll(datas.getData());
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
