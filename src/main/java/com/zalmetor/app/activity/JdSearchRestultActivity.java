/*
 * Runs the keyword search against the JD endpoint. initData hands the key extra and a
 * JDAdapterList over the shared list to showSearch, and getGoods supplies the URL and the reply
 * type.
 */
package com.zalmetor.app.activity;

import com.google.gson.reflect.TypeToken;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.JDAdapterList;
import com.zalmetor.app.bean.Response;

import java.util.List;

import jd.union.open.goods.query.response.GoodsResp;

/**
 * JD goods found for the "key" extra, 20 a page, with refresh and load-more.
 */
public class JdSearchRestultActivity extends PlatformSearchActivity<GoodsResp> {

    @Override
    protected void initData() {
        showSearch(getIntent().getStringExtra("key"), new JDAdapterList(this, R.layout.vip_item, list));
    }

    @Override
    void getGoods() {
        getKeywordGoods("https://www.shop-api.example/app.php?c=Jingdong&a=getKeywordGoods", new TypeToken<Response<List<GoodsResp>>>() {
        });
    }
}
