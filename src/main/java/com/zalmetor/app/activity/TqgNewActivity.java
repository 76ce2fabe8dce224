/*
 * Plugs into RefreshListActivity. initData builds the adapter over the inherited list and starts a
 * refresh. getList and showList are the hooks the base class's paging uses: getList posts the
 * current page, and showList redraws after list changes. initListener calls super first, so the
 * base class's listeners are set before the row tap is added.
 */
package com.zalmetor.app.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.TaobaoQgAdapter;
import com.zalmetor.app.bean.HaoDanBean;
import com.zalmetor.app.bean.Response;

import java.util.List;

/**
 * 淘抢购 (the home grid's type 21): the flash-sale goods, page by page; a tap opens the goods.
 */
public class TqgNewActivity extends RefreshListActivity<HaoDanBean> {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private TaobaoQgAdapter adapter;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_plain_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("淘抢购");
        // list is the base class's shared row list. The adapter keeps that same object, so
        // showList only needs a notify.
        adapter = new TaobaoQgAdapter(R.layout.item_channel_goods, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initListener() {
        // Keeps whatever listeners the base class sets up; the tap listener is added on top of
        // them.
        super.initListener();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // openGoods comes from the base class and receives the row at the tapped position.
                openGoods(list.get(position));
            }
        });
    }

    @Override
    void getList() {
        RequestParams params = new RequestParams();
        // The type value selects which list is returned; p carries the inherited page counter.
        params.put("type", "tqg");
        params.put("p", page);
        // postPage reads the reply with this TypeToken, so data is parsed as a list of HaoDanBean.
        postPage("https://www.shop.example/app.php?c=Haodanku&a=getItemList", params, new TypeToken<Response<List<HaoDanBean>>>() {
        });
    }

    @Override
    void showList() {
        adapter.notifyDataSetChanged();
    }
}
