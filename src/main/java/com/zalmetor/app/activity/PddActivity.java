/*
 * Fills the shared refresh-list screen with Pinduoduo goods. initData wires the adapter to the
 * inherited list and triggers the first refresh. RefreshListActivity's listener then sets page and
 * calls getList, and postPage fills list before calling showList to redraw.
 */
package com.zalmetor.app.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.PddCollectionAdapter;
import com.zalmetor.app.bean.PddGoodsBean;
import com.zalmetor.app.bean.Response;

import java.util.List;

/**
 * 拼多多: the 拼多多 channel, opened from the home grid (type 22) and from web pages (jump id 10): Pinduoduo goods,
 * page by page, in the app's Pinduoduo goods rows (as PddSearchResultActivity shows them).
 */
public class PddActivity extends RefreshListActivity<PddGoodsBean> {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private PddCollectionAdapter adapter;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_plain_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("拼多多");
        // The adapter holds the same list object that postPage clears and appends to, so
        // notifyDataSetChanged is enough to redraw; replacing list with a new object would leave
        // the adapter on the old one.
        adapter = new PddCollectionAdapter(this, R.layout.vip_item, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.autoRefresh();
    }

    @Override
    void getList() {
        RequestParams params = new RequestParams();
        // page is 1 after a refresh and grows by one with each load-more.
        params.put("p", page);
        postPage("https://www.shop.example/app.php?c=Pdd&a=getGoodsList", params, new TypeToken<Response<List<PddGoodsBean>>>() {
        });
    }

    @Override
    void showList() {
        adapter.notifyDataSetChanged();
    }
}
