package com.zalmetor.app.activity;

import android.widget.ListView;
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
import com.zalmetor.app.adapter.HomeFastBuyAdapter;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.HaoDanBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * A goods channel (包邮 and the like) picked by the "type" extra: its goods, page by page.
 */
public class BaoYouActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lv_goods)
    ListView lvGoods;
    private List<HaoDanBean> list = new ArrayList<>();
    private HomeFastBuyAdapter adapter;
    private String type;
    private int page = 1;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_baoyou);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("包邮专区");
        type = getIntent().getStringExtra("type");
        adapter = new HomeFastBuyAdapter(this, R.layout.item_channel_goods, list);
        lvGoods.setAdapter(adapter);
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
        params.put("type", type);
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
