/*
 * Searches the in-app mall using the paging inherited from KeywordSearchActivity. The search
 * button, or a change of type tab, sets keyword and triggers a refresh. That refresh leads to
 * getGoods, which posts keyword, type and page, and GoodsHandler unwraps the list from the reply
 * object. A keyword extra starts the first search at once; without one the screen waits for input.
 */
package com.zalmetor.app.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.ShopMallGoodsRecyclerAdapter2;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.ShopMallGoodsBean;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.utils.MyRecyclerView;
import com.zalmetor.app.widget.AutoClearEditText;

import butterknife.ButterKnife;

import java.util.List;

/**
 * Search of the in-app mall: the goods whose name (tab 商品) or shop (tab 店铺) matches the words in
 * the search box (prefilled from the optional "keyword" extra), 10 a page, two a row. Tapping one opens
 * MallGoodsDetailsActivity. Views are bound by the committed SearchMallActivity_ViewBinding, so
 * they are plain fields (refreshLayout and diy_empty are KeywordSearchActivity's).
 */
public class SearchMallActivity extends KeywordSearchActivity<ShopMallGoodsBean> {
    LinearLayout bg_head;
    /**
     * This is the editable search box, not a title.
     */
    AutoClearEditText tvTitle;
    TextView tv_left;
    TextView tv_search;
    RadioGroup rg_type;
    TextView tv_good;
    TextView tv_shop;
    MyRecyclerView recyclerView;
    ImageView rightIcon;

    /**
     * Declared as a LinearLayoutManager but holds a two-column GridLayoutManager; its first
     * visible position drives the back-to-top icon.
     */
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_search_mall);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        keyword = getIntent().getStringExtra("keyword");
        adapter = new ShopMallGoodsRecyclerAdapter2(this, R.layout.item_mall_goods, list);
        // Two columns: with 10 a page, one page fills five rows.
        linearLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // An empty or missing keyword leaves the list empty and the box blank.
        if (!TextUtils.isEmpty(keyword)) {
            tvTitle.setText(keyword);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    void onGoodsClick(ShopMallGoodsBean goods) {
        Intent intent = new Intent(this, MallGoodsDetailsActivity.class);
        intent.putExtra("goods_id", goods.goods_id);
        startActivity(intent);
    }

    @Override
    protected void initListener() {
        // The inherited listeners are set up before these are added.
        super.initListener();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The top icon shows once the first visible item is past position 4, i.e. from
                // item 5 on, which is the third row in two columns.
                rightIcon.setVisibility(linearLayoutManager.findFirstVisibleItemPosition() > 4 ? View.VISIBLE : View.GONE);
            }
        });
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tabs reruns the last searched keyword, not whatever is typed in the
                // box; if nothing has been searched yet, nothing happens.
                if (!TextUtils.isEmpty(keyword)) {
                    refreshLayout.autoRefresh();
                }
            }
        });
    }

    private void search() {
        // The text is trimmed, so a box holding only spaces counts as empty and shows the prompt.
        String words = tvTitle.getText().toString().trim();
        if (TextUtils.isEmpty(words)) {
            showToast("请输入搜索内容");
            return;
        }
        // keyword changes only on a non-empty search, so tab switches and paging keep using it.
        keyword = words;
        refreshLayout.autoRefresh();
    }

    @Override
    void getGoods() {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        // 1: goods name, 2: shop name
        params.put("type", rg_type.getCheckedRadioButtonId() == R.id.tv_shop ? 2 : 1);
        params.put("p", page);
        params.put("per", 10);
        HttpUtils.post("https://www.mall-shop.example/app.php?c=Goods&a=getGoodsList", params, new GoodsHandler<ShopMallGoodsBean>(new TypeToken<Response<ShopMallGoodsBean>>() {
        }) {
            @Override
            List<ShopMallGoodsBean> goods(ShopMallGoodsBean data) {
                // The reply's data is an object, and its list field holds the page of goods.
                return data.list;
            }
        });
    }

    public void onViewClicked(View view) {
        // Scrolls smoothly back to the first item.
        recyclerView.smoothScrollToPosition(0);
    }
}
