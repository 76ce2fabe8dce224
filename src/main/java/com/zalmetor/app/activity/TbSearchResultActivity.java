/*
 * Fills PlatformSearchActivity's hooks. initData passes the keyword and an adapter over the
 * inherited list to showSearch. getGoods names the endpoint and reply type for getKeywordGoods.
 * onGoodsClick turns a tapped row into the detail screen's extra.
 */
package com.zalmetor.app.activity;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.ShopRecyclerAdapter;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.TaobaoGuestBean;

import java.util.List;

/**
 * Taobao goods found for the "keyword" extra, 20 a page, with refresh and load-more. Tapping a
 * row opens PromotionDetailsActivity with its "num_iid".
 */
public class TbSearchResultActivity extends PlatformSearchActivity<TaobaoGuestBean.TaobaoGuesChildtBean> {

    @Override
    protected void initData() {
        // The adapter wraps list, the same row list the base class fills.
        showSearch(getIntent().getStringExtra("keyword"), new ShopRecyclerAdapter(this, R.layout.today_highlights_child_item, list));
    }

    @Override
    void onGoodsClick(TaobaoGuestBean.TaobaoGuesChildtBean goods) {
        Bundle bundle = new Bundle();
        bundle.putString("num_iid", goods.getNum_iid());
        openActivity(PromotionDetailsActivity.class, bundle);
    }

    @Override
    void getGoods() {
        // The TypeToken tells getKeywordGoods to read the reply's data as a list of rows.
        getKeywordGoods("https://www.shop-api.example/app.php?c=Tbk&a=getKeywordGoods", new TypeToken<Response<List<TaobaoGuestBean.TaobaoGuesChildtBean>>>() {
        });
    }
}
