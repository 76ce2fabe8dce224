/*
 * Lists zero-price goods using RefreshListActivity's paging. initData builds the adapter over the
 * base class's list and starts a refresh through the layout. The base class then calls getList for
 * the current page, and getList posts it through postPage with the reply type. showList redraws
 * the adapter once the list has changed.
 */
package com.zalmetor.app.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.ZeroBuyAdapter;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.ZeroBuyBean;

import java.util.List;

/**
 * 0元购: the zero-price page, opened from the home grid (type 11) and from web pages (jump id 15): the zero-price
 * goods, page by page, each with its price after coupon and subsidy (ZeroBuyAdapter).
 */
public class ZeroBuyActivity extends RefreshListActivity<ZeroBuyBean.Item> {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ZeroBuyAdapter adapter;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_plain_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("0元购");
        // The adapter is built over list, the collection the base class fills, so showList only
        // has to notify it.
        adapter = new ZeroBuyAdapter(R.layout.zero_item, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // autoRefresh starts the first load through the refresh layout, so its spinner shows,
        // rather than calling getList directly.
        refreshLayout.autoRefresh();
    }

    @Override
    void getList() {
        RequestParams params = new RequestParams();
        // This endpoint takes the page number under the key "p".
        params.put("p", page);
        postPage("https://www.shop.example/app.php?c=Tbk&a=getZeroBuyList", params, new TypeToken<Response<List<ZeroBuyBean.Item>>>() {
        });
    }

    @Override
    void showList() {
        // The whole list is redrawn, so appended pages and a refreshed first page take the same
        // path.
        adapter.notifyDataSetChanged();
    }
}
