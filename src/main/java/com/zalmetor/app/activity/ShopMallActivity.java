/*
 * Pages through the mall goods. autoRefresh in initData triggers onRefresh, which resets page to
 * 1; onLoadMore advances it. Both call getGoodsList, which posts the current page and merges the
 * reply into goods. page is the state shared by the listener and the reply handler, so each reply
 * is read against the page that was requested. onFinish ends both the refresh and load-more
 * animations whatever the outcome.
 */
package com.zalmetor.app.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.ShopMallGoodsRecyclerAdapter2;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.ShopMallGoodsBean;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.utils.BannerImageLoader;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-app mall: a banner and the mall goods, 10 a page (pull to refresh, drag up for more). A
 * goods tap opens its detail; the right buttons open the mall search and the cart.
 */
public class ShopMallActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.homeBanner)
    Banner homeBanner;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private List<ShopMallGoodsBean> goods = new ArrayList<>();
    private ShopMallGoodsRecyclerAdapter2 adapter;
    /**
     * 1-based number of the last requested page. It is bumped before a request and stepped back
     * when a later page comes back empty.
     */
    private int page = 1;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_shop_mall);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("商城");
        homeBanner.setImageLoader(new BannerImageLoader());
        // Banner pages turn every 3000 ms, that is every 3 seconds.
        homeBanner.setDelayTime(3000);
        adapter = new ShopMallGoodsRecyclerAdapter2(this, R.layout.item_mall_goods, goods);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        // Starts the first load through the refresh listener registered in initListener, so page 1
        // is fetched without a separate call.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before the request, so the reply clears the old rows and updates the
                // banner.
                page = 1;
                getGoodsList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The increment happens before the request: with page at 2, a drag asks for p=3.
                page++;
                getGoodsList();
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("goods_id", goods.get(position).goods_id);
                openActivity(MallGoodsDetailsActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void getGoodsList() {
        RequestParams params = new RequestParams();
        // With per=10, p=3 asks for rows 21 to 30.
        params.put("p", page);
        params.put("per", 10);
        HttpUtils.post("https://www.mall-shop.example/app.php?c=Goods&a=getGoodsList", params, new onOKJsonHttpResponseHandler<ShopMallGoodsBean>(new TypeToken<Response<ShopMallGoodsBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onFinish() {
                // Both finish calls are made whichever gesture started the load, so whichever
                // animation is running stops.
                super.onFinish();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(int statusCode, Response<ShopMallGoodsBean> datas) {
                // A non-success result shows the server's msg and changes no rows.
                if (!datas.isSuccess()) {
                    showToast(datas.getMsg());
                    return;
                }
                // Only the first page clears the rows and updates the banner. The banner keeps its
                // old images when the reply has none.
                if (page == 1) {
                    goods.clear();
                    if (datas.getData().banner != null && datas.getData().banner.size() > 0) {
                        homeBanner.update(datas.getData().banner);
                        homeBanner.start();
                    }
                }
                // An empty later page steps page back: if page 4 is empty, page returns to 3 and
                // the next drag asks for 4 again. An empty first page simply leaves the list
                // empty.
                if (datas.getData().list.size() == 0 && page > 1) {
                    page--;
                    showToast("没有更多了");
                }
                // Appending keeps earlier pages; on page 1 the clear above turns this into a
                // replacement.
                goods.addAll(datas.getData().list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.tv_left, R.id.tv_right, R.id.tv_search})
    public void onViewClicked(View view) {
        // tv_search opens the mall search and tv_right opens the cart.
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_search:
                openActivity(SearchMallActivity.class);
                break;
            case R.id.tv_right:
                openActivity(MallGoodsCartActivity.class);
                break;
        }
    }
}
