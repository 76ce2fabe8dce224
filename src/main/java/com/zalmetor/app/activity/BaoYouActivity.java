/*
 * Lists one channel's goods on top of RefreshListActivity, from which list, page, refreshLayout,
 * tvTitle, postPage and openGoods are inherited. initData wraps the inherited list in an adapter
 * and starts an auto refresh. getList posts the type and current page, and showList redraws the
 * rows.
 */
package com.zalmetor.app.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.HomeFastBuyAdapter;
import com.zalmetor.app.bean.HaoDanBean;
import com.zalmetor.app.bean.Response;

import java.util.List;

/**
 * A goods channel (包邮 and the like) picked by the "type" extra: its goods, page by page; a tap opens the goods.
 */
public class BaoYouActivity extends RefreshListActivity<HaoDanBean> {
    @BindView(R.id.lv_goods)
    ListView lvGoods;
    private HomeFastBuyAdapter adapter;
    private String type;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_baoyou);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // The title is the same whatever type arrives in the extra.
        tvTitle.setText("包邮专区");
        type = getIntent().getStringExtra("type");
        // The adapter wraps the inherited list object itself, so rows placed there appear after
        // showList calls notifyDataSetChanged.
        adapter = new HomeFastBuyAdapter(this, R.layout.item_channel_goods, list);
        lvGoods.setAdapter(adapter);
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initListener() {
        super.initListener();
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openGoods(list.get(position));
            }
        });
    }

    @Override
    void getList() {
        RequestParams params = new RequestParams();
        // type is the intent's "type" extra and p is the inherited page counter.
        params.put("type", type);
        params.put("p", page);
        postPage("https://www.shop.example/app.php?c=Haodanku&a=getItemList", params, new TypeToken<Response<List<HaoDanBean>>>() {
        });
    }

    @Override
    void showList() {
        adapter.notifyDataSetChanged();
    }
}
