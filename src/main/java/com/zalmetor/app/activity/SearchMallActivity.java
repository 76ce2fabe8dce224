package com.zalmetor.app.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.ShopMallGoodsRecyclerAdapter2;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.ShopMallGoodsBean;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.utils.MyRecyclerView;
import com.zalmetor.app.widget.AutoClearEditText;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import butterknife.ButterKnife;
import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Search of the in-app mall: the goods whose name (tab 商品) or shop (tab 店铺) matches the words in
 * the search box (prefilled from the optional "keyword" extra), 10 a page, two a row. Tapping one opens
 * MallGoodsDetailsActivity. Views are bound by the committed SearchMallActivity_ViewBinding, so
 * they are plain fields.
 */
public class SearchMallActivity extends BaseActivity {
    LinearLayout bg_head;
    AutoClearEditText tvTitle;
    TextView tv_left;
    TextView tv_search;
    RadioGroup rg_type;
    TextView tv_good;
    TextView tv_shop;
    View diy_empty;
    MyRecyclerView recyclerView;
    ImageView rightIcon;
    SmartRefreshLayout refreshLayout;

    private ShopMallGoodsRecyclerAdapter2 adapter;
    private List<ShopMallGoodsBean> list = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private String keyword;
    private int page = 1;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_search_mall);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        keyword = getIntent().getStringExtra("keyword");
        adapter = new ShopMallGoodsRecyclerAdapter2(this, R.layout.item_mall_goods, list);
        linearLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        if (!TextUtils.isEmpty(keyword)) {
            tvTitle.setText(keyword);
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getGoods();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getGoods();
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(SearchMallActivity.this, MallGoodsDetailsActivity.class);
                intent.putExtra("goods_id", list.get(position).goods_id);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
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
                if (!TextUtils.isEmpty(keyword)) {
                    refreshLayout.autoRefresh();
                }
            }
        });
    }

    private void search() {
        String words = tvTitle.getText().toString().trim();
        if (TextUtils.isEmpty(words)) {
            showToast("请输入搜索内容");
            return;
        }
        keyword = words;
        refreshLayout.autoRefresh();
    }

    private void getGoods() {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        // 1: goods name, 2: shop name
        params.put("type", rg_type.getCheckedRadioButtonId() == R.id.tv_shop ? 2 : 1);
        params.put("p", page);
        params.put("per", 10);
        HttpUtils.post("https://www.mall-shop.example/app.php?c=Goods&a=getGoodsList", params, new onOKJsonHttpResponseHandler<ShopMallGoodsBean>(new TypeToken<Response<ShopMallGoodsBean>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, Response<ShopMallGoodsBean> datas) {
                if (datas.isSuccess()) {
                    if (page == 1) {
                        list.clear();
                    } else if (datas.getData().list.isEmpty()) {
                        showToast("没有更多数据了");
                    }
                    list.addAll(datas.getData().list);
                    adapter.notifyDataSetChanged();
                    diy_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    showToast(datas.getMsg());
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    public void onViewClicked(View view) {
        recyclerView.smoothScrollToPosition(0);
    }
}
