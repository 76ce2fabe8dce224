package com.zalmetor.app.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.HomeIconAdapter;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.SetBean;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置 (web pages' openSet): the service icons, four to a row.
 */
public class SetActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private List<SetBean.Item> list = new ArrayList<>();
    private HomeIconAdapter adapter;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_plain_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("设置");
        adapter = new HomeIconAdapter(this, R.layout.item_home_icon, list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getIcons();
            }
        });
    }

    private void getIcons() {
        HttpUtils.post("https://www.shop.example/app.php?c=Index&a=getSetIcon", new RequestParams(), new onOKJsonHttpResponseHandler<List<SetBean.Item>>(new TypeToken<Response<List<SetBean.Item>>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                refreshLayout.finishRefresh();
                showToast(getString(R.string.error_network));
            }

            @Override
            public void onSuccess(int statusCode, Response<List<SetBean.Item>> datas) {
                refreshLayout.finishRefresh();
                if (datas.isSuccess()) {
                    list.clear();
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
