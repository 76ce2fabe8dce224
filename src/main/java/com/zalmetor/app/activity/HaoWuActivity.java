/*
 * Shows a paged list of recommended goods, twenty per request, from the hot-goods endpoint. Each
 * response is parsed by hand from JSON into TaobaoGuestBean child beans and appended to
 * taobaoQgBeans, the list the adapter was built on. The indexNum counter is shared by the refresh
 * and load-more callbacks and the handler: refresh resets it to 1, and the handler clears the list
 * when it is 1. Tapping a row opens PromotionDetailsActivity with that item's num_iid. The first
 * page is requested directly from initData rather than through an automatic refresh.
 */
package com.zalmetor.app.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.ShopRecyclerAdapter;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.TaobaoGuestBean;
import com.zalmetor.app.https.HttpUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaoWuActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    ShopRecyclerAdapter tqgAdapter;
    /**
     * Backing list passed to ShopRecyclerAdapter; it is cleared and appended in place so the
     * adapter's reference stays valid.
     */
    List<TaobaoGuestBean.TaobaoGuesChildtBean> taobaoQgBeans = new ArrayList<>();
    /**
     * A 1-based page number sent as "p": load-more increments it and refresh sets it back to 1.
     */
    private int indexNum = 1;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_hw);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("好物推荐");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tqgAdapter = new ShopRecyclerAdapter(this, R.layout.today_highlights_child_item, taobaoQgBeans);
        recyclerView.setAdapter(tqgAdapter);
        tqgAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes taobaoQgBeans directly because the adapter renders that
                // same list. A null entry opens nothing.
                TaobaoGuestBean.TaobaoGuesChildtBean taobaoGuesChildtBean = taobaoQgBeans.get(position);
                if (taobaoGuesChildtBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("num_iid", taobaoGuesChildtBean.getNum_iid());
                    openActivity(PromotionDetailsActivity.class, bundle);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The initial load runs without the refresh indicator, using indexNum's starting value of
        // 1.
        getHotGoodsList();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                indexNum++;
                getHotGoodsList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                indexNum = 1;
                getHotGoodsList();
            }
        });
    }
    private void getHotGoodsList() {
        RequestParams params = new RequestParams();
        params.put("p", indexNum);
        params.put("per", 20);
        // The response is handled as raw text and parsed with org.json in onSuccess, not through
        // the typed handler used elsewhere.
        HttpUtils.post1("https://www.shop-api.example/app.php?c=Tbk&a=getHotGoodsList", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            // Both indicators are ended, because the handler does not know whether a refresh or a
            // load-more started the request.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (indexNum > 1) {
                    indexNum--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // The list is cleared for page 1 before the response code is checked, so a
                    // page-1 reply with a non-zero code or unparsable JSON leaves the list empty.
                    if (indexNum == 1) {
                        taobaoQgBeans.clear();
                        tqgAdapter.notifyDataSetChanged();
                    }
                    JSONObject jsonObject = new JSONObject(responseString);
                    // A code of 0 means success. Any other code skips parsing, and the flow goes
                    // straight to ending the indicators.
                    if (jsonObject.getInt("code") == 0) {
                        // The "data" field is read as a string and then parsed again into an
                        // object before its "list" array is read.
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        JSONArray itemList = object.getJSONArray("list");
                        if (itemList.length() > 0) {
                            for (int i = 0; i < itemList.length(); i++) {
                                TaobaoGuestBean.TaobaoGuesChildtBean taobaoTqgBean = new TaobaoGuestBean.TaobaoGuesChildtBean();
                                JSONObject object_d = itemList.getJSONObject(i);
                                // The rate is scaled by 100 and stored as Double's text form, so
                                // "0.25" becomes 25.0 and is stored as "25.0".
                                taobaoTqgBean.setCommission_rate("" + Double.valueOf(object_d.getString("commission_rate")) * 100.0);
                                // The goods_id is stored as num_iid, and that is the value the
                                // click handler passes to the detail screen.
                                taobaoTqgBean.setNum_iid(object_d.getString("goods_id"));
                                taobaoTqgBean.setNick("");
                                taobaoTqgBean.setPict_url(object_d.getString("pict_url"));
                                // Both picture fields get the same pict_url, since the response
                                // carries only one image URL.
                                taobaoTqgBean.setPic_url(object_d.getString("pict_url"));
                                taobaoTqgBean.setTitle(object_d.getString("goods_name"));
                                taobaoTqgBean.setVolume(object_d.getString("volume"));
                                taobaoTqgBean.setZk_final_price(object_d.getString("zk_final_price"));
                                taobaoTqgBean.setCoupon_amount(object_d.getString("coupon_amount"));
                                taobaoTqgBean.setShop_name("");
                                // A missing user_type is tolerated: the exception is swallowed and
                                // the field stays unset for that item.
                                try {
                                    taobaoTqgBean.setUser_type(object_d.getString("user_type"));
                                } catch (Exception e) {

                                }
                                taobaoQgBeans.add(taobaoTqgBean);
                            }
                            tqgAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page shows a no-more-goods toast and ends both indicators.
                            // indexNum keeps the value it was given for this request.
                            showToast("抱歉 ！没有更多商品了~~~");
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            return;
                        }
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } catch (JSONException e) {
                    // On a parse failure the indicators still end, so the list can be pulled
                    // again; any items appended before the failure stay in the list.
                    e.printStackTrace();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }
}
