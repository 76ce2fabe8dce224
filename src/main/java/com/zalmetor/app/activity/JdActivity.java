/*
 * Shows JD goods page by page. getList posts the inherited page number and hands the reply type to
 * postPage. showList redraws the list that the adapter shares with this activity. Unlike the
 * sign-in list, load-more stays enabled here.
 */
package com.zalmetor.app.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.JDAdapterList;
import com.zalmetor.app.bean.Response;

import jd.union.open.goods.query.response.GoodsResp;

import java.util.List;

/**
 * The JD channel (home grid type 24, web pages' jump id 11): JD goods, page by page.
 */
public class JdActivity extends RefreshListActivity<GoodsResp> {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private JDAdapterList adapter;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_plain_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("京东");
        adapter = new JDAdapterList(this, R.layout.item_channel_goods, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // autoRefresh shows the refresh animation and fires the layout's refresh listener, which
        // starts the first load.
        refreshLayout.autoRefresh();
    }

    @Override
    void getList() {
        RequestParams params = new RequestParams();
        params.put("p", page);
        // The TypeToken keeps the full generic reply type so Gson can build the list of GoodsResp.
        postPage("https://www.shop.example/app.php?c=Jingdong&a=getGoodsList", params, new TypeToken<Response<List<GoodsResp>>>() {
        });
    }

    @Override
    void showList() {
        adapter.notifyDataSetChanged();
    }
}
