/*
 * Plugs Pinduoduo into the shared platform search. initData hands the keyword and an adapter to
 * showSearch, which triggers the first load. Every page request then goes through getGoods to
 * getKeywordGoods with this platform's address.
 */
package com.zalmetor.app.activity;

import com.google.gson.reflect.TypeToken;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.PddCollectionAdapter;
import com.zalmetor.app.bean.PddGoodsBean;
import com.zalmetor.app.bean.Response;

import java.util.List;

/**
 * Pinduoduo goods found for the "keyword" extra, 20 a page, with refresh and load-more, in the
 * app's Pinduoduo goods rows (PddCollectionAdapter; no delete button in vip_item).
 */
public class PddSearchResultActivity extends PlatformSearchActivity<PddGoodsBean> {

    @Override
    protected void initData() {
        showSearch(getIntent().getStringExtra("keyword"), new PddCollectionAdapter(this, R.layout.vip_item, list));
    }

    @Override
    void getGoods() {
        // The type token states that the reply's data must be the goods list itself.
        getKeywordGoods("https://www.shop-api.example/app.php?c=Pdd&a=getKeywordGoods", new TypeToken<Response<List<PddGoodsBean>>>() {
        });
    }
}
