/*
 * Taobao keyword search with sorting. initData takes the content extra as keyword and starts a
 * first load if it is non-empty. onTabClicked handles every button: it either changes keyword or
 * sort and refreshes, or hands the typed words to another platform's search screen. Each refresh
 * or load-more reaches getGoods, which posts keyword, sort and page and shows a loading image
 * while the request runs. The paging fields, the adapter and GoodsHandler are inherited from
 * KeywordSearchActivity.
 */
package com.zalmetor.app.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.zalmetor.app.adapter.ShopRecyclerAdapter;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.TaobaoGuestBean;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.utils.MyRecyclerView;
import com.zalmetor.app.widget.AutoClearEditText;

import butterknife.ButterKnife;

import java.util.List;

/**
 * Taobao search results for the "content" extra (the search box can change it), 20 a page, in the
 * order of the sort tab picked (综合, 价格 up/down, 销量, 佣金). The other platform tabs open that
 * platform's search with the same words. Views are bound by the committed
 * SearchResultActivity_ViewBinding, so they are plain fields (refreshLayout and diy_empty are
 * KeywordSearchActivity's).
 */
public class SearchResultActivity extends KeywordSearchActivity<TaobaoGuestBean.TaobaoGuesChildtBean> {
    LinearLayout bg_head;
    AutoClearEditText tvTitle;
    TextView tv_left;
    TextView tv_search;
    TextView tv_zero;
    TextView tv_one;
    TextView tv_two;
    TextView tv_three;
    RadioGroup rg_type;
    TextView tv_tb;
    TextView tv_jd;
    TextView tv_pdd;
    TextView tv_vip;
    TextView tv_sn;
    /**
     * Visible from a request's start to its finish, for every page.
     */
    View loading_img;
    MyRecyclerView recyclerView;
    ImageView rightIcon;

    private LinearLayoutManager linearLayoutManager;
    /** "" 综合, price_asc / price_des, total_sales_des, tk_rate_des */
    private String sort = "";

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // No extras, or no content, gives "", so nothing loads until a search is made.
        keyword = bundle == null ? "" : bundle.getString("content", "");
        tvTitle.setText(keyword);
        adapter = new ShopRecyclerAdapter(this, R.layout.today_highlights_child_item, list);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        if (!TextUtils.isEmpty(keyword)) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    void onGoodsClick(TaobaoGuestBean.TaobaoGuesChildtBean goods) {
        Bundle bundle = new Bundle();
        bundle.putString("num_iid", goods.getNum_iid());
        openActivity(PromotionDetailsActivity.class, bundle);
    }

    @Override
    protected void initListener() {
        super.initListener();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Same rule as the mall search: the top icon shows from item 5 on.
                rightIcon.setVisibility(linearLayoutManager.findFirstVisibleItemPosition() > 4 ? View.VISIBLE : View.GONE);
            }
        });
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(v);
            }
        };
        // tv_tb and rg_type get no click listener, so picking tv_tb does nothing on this screen.
        for (View v : new View[]{tv_left, tv_search, tv_zero, tv_one, tv_two, tv_three, tv_jd, tv_pdd, tv_vip, tv_sn}) {
            v.setOnClickListener(click);
        }
    }

    private void onTabClicked(View v) {
        // Read on every tap, but used only by the search button and the platform tabs.
        String words = tvTitle.getText().toString().trim();
        Intent other = null;
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                // Returns before the sort-colour and refresh steps below.
                return;
            case R.id.tv_search:
                if (TextUtils.isEmpty(words)) {
                    showToast("请输入搜索内容");
                    return;
                }
                // A new keyword keeps the current sort.
                keyword = words;
                refreshLayout.autoRefresh();
                return;
            case R.id.tv_zero:
                sort = "";
                break;
            case R.id.tv_one:
                // Toggles: 价格 after any other sort gives price_asc, a second tap gives price_des,
                // and a third gives price_asc again.
                sort = "price_asc".equals(sort) ? "price_des" : "price_asc";
                break;
            case R.id.tv_two:
                sort = "total_sales_des";
                break;
            case R.id.tv_three:
                sort = "tk_rate_des";
                break;
            case R.id.tv_jd:
                // JD's screen reads the words under "key"; the other screens read them under
                // "keyword".
                other = new Intent(this, JdSearchRestultActivity.class).putExtra("key", words);
                break;
            case R.id.tv_pdd:
                other = new Intent(this, PddSearchResultActivity.class).putExtra("keyword", words);
                break;
            case R.id.tv_vip:
                other = new Intent(this, VipSearchResultActivity.class).putExtra("keyword", words);
                break;
            case R.id.tv_sn:
                // The words may be empty here; the other screens get them as they are.
                other = new Intent(this, SnSearchResultActivity.class).putExtra("keyword", words);
                break;
        }
        // Platform taps neither change sort nor refresh this list.
        if (other != null) {
            // this screen stays the Taobao one
            rg_type.check(R.id.tv_tb);
            startActivity(other);
            return;
        }
        // Only a sort tab reaches this point, so exactly one sort tab turns dark and the rest turn
        // grey.
        for (TextView tab : new TextView[]{tv_zero, tv_one, tv_two, tv_three}) {
            tab.setTextColor(getResources().getColor(tab == v ? R.color.col_333 : R.color.col_999));
        }
        // A sort change refreshes the last searched keyword, not text in the box that has not been
        // searched.
        if (!TextUtils.isEmpty(keyword)) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    void getGoods() {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        // For 综合 the empty sort is sent as it is.
        params.put("sort", sort);
        params.put("p", page);
        params.put("per", 20);
        HttpUtils.post("https://www.shop-api.example/app.php?c=Tbk&a=getKeywordGoods", params, new GoodsHandler<List<TaobaoGuestBean.TaobaoGuesChildtBean>>(new TypeToken<Response<List<TaobaoGuestBean.TaobaoGuesChildtBean>>>() {
        }) {
            @Override
            public void onStart() {
                // super is called so that GoodsHandler's own start and finish handling still runs.
                super.onStart();
                loading_img.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loading_img.setVisibility(View.GONE);
            }

            @Override
            List<TaobaoGuestBean.TaobaoGuesChildtBean> goods(List<TaobaoGuestBean.TaobaoGuesChildtBean> data) {
                return data;
            }
        });
    }

    public void onViewClicked(View view) {
        // Scrolls smoothly back to the first item.
        recyclerView.smoothScrollToPosition(0);
    }
}
