package com.zalmetor.app.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.TaobaoQgAdapter;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.HaoDanBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 淘抢购 (the home grid's type 21): the flash-sale goods, page by page.
 */
public class TqgNewActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private List<HaoDanBean> list = new ArrayList<>();
    private TaobaoQgAdapter adapter;
    private int page = 1;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_plain_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("淘抢购");
        adapter = new TaobaoQgAdapter(R.layout.item_channel_goods, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.autoRefresh();
    }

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
                page++;
                getList();
            }
        });
    }

    private void getList() {
        RequestParams params = new RequestParams();
        params.put("type", "tqg");
        params.put("p", page);
        HttpUtils.post("https://www.shop.example/app.php?c=Haodanku&a=getItemList", params, new onOKJsonHttpResponseHandler<List<HaoDanBean>>(new TypeToken<Response<List<HaoDanBean>>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showToast(getString(R.string.error_network));
            }

            @Override
            public void onSuccess(int statusCode, Response<List<HaoDanBean>> datas) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (datas.isSuccess()) {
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

    @OnClick(R.id.tv_left)
    public void onViewClicked() {
        finish();
    }
}
