/*
 * Plugs a Vipshop keyword search into PlatformSearchActivity's paging. initData passes the keyword
 * and a row adapter over the shared list to showSearch. getGoods then posts the current page. The
 * reply is parsed as one VIPBean, and goods() pulls that page's items out of it.
 */
package com.zalmetor.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.VipRecyclerAdapter;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.VIPBean;
import com.zalmetor.app.https.HttpUtils;

import java.util.List;

/**
 * Vipshop goods found for the "keyword" extra, 10 a page, with refresh and load-more. Tapping a
 * row opens VipDetailsActivity with the goods in the "goods" Bundle, as VphFragment does.
 */
public class VipSearchResultActivity extends PlatformSearchActivity<VIPBean> {

    @Override
    protected void initData() {
        showSearch(getIntent().getStringExtra("keyword"), new VipRecyclerAdapter(this, R.layout.vip_item, list));
    }

    @Override
    void onGoodsClick(VIPBean goods) {
        Intent intent = new Intent(this, VipDetailsActivity.class);
        // The goods object is nested: it sits in a Bundle under "goods", and that Bundle is itself
        // the intent extra "goods". The detail screen has to unwrap it in the same two steps.
        Bundle bundle = new Bundle();
        bundle.putSerializable("goods", goods);
        intent.putExtra("goods", bundle);
        startActivity(intent);
    }

    @Override
    void getGoods() {
        RequestParams params = new RequestParams();
        // keyword and page are the base class's current search state. page_size stays 10,
        // whichever page is asked for.
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("page_size", 10);
        HttpUtils.post("https://www.shop-server.example/app.php?c=Vip&a=getKeywordGoods", params, new GoodsHandler<VIPBean>(new TypeToken<Response<VIPBean>>() {
        }) {
            @Override
            List<VIPBean> goods(VIPBean data) {
                return data.getList();
            }
        });
    }
}
