/*
 * Loads the service icons into a four-column grid using RefreshListActivity's paging. initData
 * turns off load-more and triggers a refresh, getList posts with no parameters through postPage,
 * and showList redraws the grid.
 */
package com.zalmetor.app.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.HomeIconAdapter;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.SetBean;

import java.util.List;

/**
 * 设置 (web pages' openSet): the service icons, four to a row.
 */
public class SetActivity extends RefreshListActivity<SetBean.Item> {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private HomeIconAdapter adapter;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_plain_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("设置");
        // HomeIconAdapter wraps the inherited list, which postPage refills.
        adapter = new HomeIconAdapter(this, R.layout.item_home_icon, list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        // Load-more is off since getList sends no page number; pull-to-refresh still replaces the
        // icons.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.autoRefresh();
    }

    @Override
    void getList() {
        // With load-more off, page stays 1, so every reply replaces the whole list.
        postPage("https://www.shop.example/app.php?c=Index&a=getSetIcon", new RequestParams(), new TypeToken<Response<List<SetBean.Item>>>() {
        });
    }

    @Override
    void showList() {
        adapter.notifyDataSetChanged();
    }
}
