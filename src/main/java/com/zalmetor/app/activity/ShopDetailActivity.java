/*
 * Shows one store's page. initData sets up a two-column grid over the goods list, then calls
 * getStoreMsg, whose reply fills the name, logo and goods in a single pass. The same goods list
 * backs both the adapter and the click listener, so a tap reads the row at the position the grid
 * shows. initListener uses the adapter built in initData, so initData must have run first.
 */
package com.zalmetor.app.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.ShopMallGoodsRecyclerAdapter2;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.ShopMallGoodsBean;
import com.zalmetor.app.https.HttpUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A mall store: its name and logo and its goods (the "id" extra is the store id). A goods tap
 * opens its detail.
 */
public class ShopDetailActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.shop_logo)
    ImageView shopLogo;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Rows the adapter shows; their contents are replaced only by a reply with code 0.
     */
    private List<ShopMallGoodsBean> goods = new ArrayList<>();
    private ShopMallGoodsRecyclerAdapter2 adapter;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_shop_detail);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("店铺详情");
        // Built here because the item listener registered in initListener needs it to exist.
        adapter = new ShopMallGoodsRecyclerAdapter2(this, R.layout.item_mall_goods, goods);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        getStoreMsg();
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // The tapped row's goods_id is the only key handed to the detail screen.
                bundle.putString("goods_id", goods.get(position).goods_id);
                openActivity(MallGoodsDetailsActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void getStoreMsg() {
        RequestParams params = new RequestParams();
        // The store id is taken straight from the "id" extra.
        params.put("store_id", getIntent().getStringExtra("id"));
        HttpUtils.post("https://www.mall-shop.example/app.php?c=Store&a=getStoreMsg", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Shows the raw response body as the toast text.
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject json = new JSONObject(responseString);
                    // Any code other than 0 shows the server's msg and leaves the current name,
                    // logo and goods unchanged.
                    if (json.getInt("code") != 0) {
                        showToast(json.getString("msg"));
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    shopName.setText(data.getString("store_name"));
                    // store_img is appended to the host to form the full address. The app icon
                    // shows until the logo loads.
                    Glide.with(ShopDetailActivity.this).load("https://www.mall-shop.example" + data.getString("store_img")).placeholder(R.mipmap.app_icon).dontAnimate().into(shopLogo);
                    List<ShopMallGoodsBean> list = new Gson().fromJson(data.getJSONArray("list").toString(), new TypeToken<List<ShopMallGoodsBean>>() {
                    }.getType());
                    // Clearing and then adding keeps the same list object the adapter holds, so
                    // notifyDataSetChanged redraws it. Assigning a new list would leave the
                    // adapter showing the old one.
                    goods.clear();
                    goods.addAll(list);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked(View view) {
        finish();
    }
}
