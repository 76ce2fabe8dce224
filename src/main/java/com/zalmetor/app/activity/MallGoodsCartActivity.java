/*
 * Shows the mall cart and keeps it in step with the server. Every time the screen comes to the
 * front it reloads the cart lines, redraws them and recomputes the total. A row's minus or plus
 * arrives as a ShopCartEvent on the event bus. The handler sends an add or reduce for that line's
 * goods and sku, then reloads the whole cart rather than patching the row. Settling hands a copy
 * of all lines to BuyGoodsActivity.
 */
package com.zalmetor.app.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.BuyGoodsAdapter;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.BuyCarBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.Selectbean;
import com.zalmetor.app.bean.event.ShopCartEvent;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mall cart: the user's cart lines from the server with their total. A row's minus/plus
 * changes the line on the server (down to nothing removes it); settling opens the checkout with
 * every line.
 */
public class MallGoodsCartActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.diy_empty)
    View diyEmpty;
    @BindView(R.id.txt_total)
    TextView txtTotal;

    /**
     * Shared with BuyGoodsAdapter, so this list is only refilled in place and never replaced.
     */
    private List<BuyCarBean> carts = new ArrayList<>();
    private BuyGoodsAdapter adapter;
    /**
     * Formats the total with two fixed decimals, so 28.5 shows as 28.50.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_mall_cart);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("购物车");
        adapter = new BuyGoodsAdapter(this, R.layout.item_buy_goods, carts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
    }

    /** Listens while in front only, so the checkout's own rows don't change the cart. */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Reloading here also refreshes the cart after the user returns from checkout.
        getCartList();
    }

    @Override
    protected void onStop() {
        // Pairs with the register in onStart. EventBus throws if the same subscriber registers
        // twice, so each start needs a matching stop.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void getCartList() {
        HttpUtils.post("https://www.mall-shop.example/app.php?c=Shopcart&a=getList", new RequestParams(), new onOKJsonHttpResponseHandler<List<BuyCarBean>>(new TypeToken<Response<List<BuyCarBean>>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Response<List<BuyCarBean>> datas) {
                if (!datas.isSuccess()) {
                    showToast(datas.getMsg());
                    return;
                }
                // On a refused reply the old rows, empty view and total stay as they were.
                carts.clear();
                carts.addAll(datas.getData());
                adapter.notifyDataSetChanged();
                diyEmpty.setVisibility(carts.isEmpty() ? View.VISIBLE : View.GONE);
                double total = 0;
                for (BuyCarBean cart : carts) {
                    // Price is a string parsed to double and num is a string count. For example,
                    // lines of 12.50×2 and 3.00×1 give 28.0, shown as 合计：¥28.00.
                    total += StringUtils.doStringToDouble(cart.getPrice()) * Integer.parseInt(cart.getNum());
                }
                txtTotal.setText("合计：¥" + df.format(total));
            }
        });
    }

    /** Changes the row's own line by one, then reloads the cart. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopCartEvent(ShopCartEvent event) {
        for (BuyCarBean cart : carts) {
            // Lines are matched by identity, so only an event for a line object in the current
            // list is acted on; after a reload, events from old rows are ignored.
            if (cart == event.line) {
                JSONArray sku = new JSONArray();
                try {
                    for (Selectbean selectbean : cart.getSelectbeans()) {
                        JSONObject object = new JSONObject();
                        // Each selected attribute becomes {attribute_id: number, value}, so the
                        // server sees which sku of the goods changes.
                        object.put("attribute_id", Integer.parseInt(selectbean.getAttribute_id()));
                        object.put("value", selectbean.getValue());
                        sku.put(object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestParams params = new RequestParams();
                params.put("goods_id", event.goods_id);
                params.put("goods_sku", sku.toString());
                params.put("type", event.add ? "add" : "reduce");
                HttpUtils.post("https://www.mall-shop.example/app.php?c=Shopcart&a=changeNum", params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        showToast(responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject json = new JSONObject(responseString);
                            if (json.getInt("code") != 0) {
                                showToast(json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The cart is reloaded even when the server refuses. That way the rows and
                        // total always show the server's numbers, including a line that reduce has
                        // removed.
                        getCartList();
                    }
                });
                // Only one line can match, so the loop stops after sending.
                break;
            }
        }
    }

    @OnClick({R.id.tv_left, R.id.btn_settle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.btn_settle:
                // An empty cart only shows a toast and stays on this screen.
                if (carts.isEmpty()) {
                    showToast("购物车是空的");
                    break;
                }
                Bundle bundle = new Bundle();
                // The lines are copied into a new ArrayList, which is Serializable, so the bundle
                // gets a snapshot of them.
                bundle.putSerializable("buyCarBean", new ArrayList<>(carts));
                openActivity(BuyGoodsActivity.class, bundle);
                break;
        }
    }
}
