/*
 * Shows the user's collected goods one platform at a time, using tvTitle, recyclerView,
 * rgPlatform, getGoodsList, removeGoods and openDetail inherited from UserGoodsActivity. Each
 * platform has its own list and adapter. showPlatform attaches that adapter and reloads through
 * getCollectList, where the controller name (VipCollect, JdCollect, PddCollect, SnCollect) picks
 * the server endpoint. Deletes use the same controller names through cancelCollect. Only VIP and
 * SN rows open a detail screen.
 */
package com.zalmetor.app.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.JdCollectionAdapter;
import com.zalmetor.app.adapter.PddCollectionAdapter;
import com.zalmetor.app.adapter.SnCollectionAdapter;
import com.zalmetor.app.adapter.VipCollectionAdapter;
import com.zalmetor.app.bean.PddGoodsBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.SnBean;
import com.zalmetor.app.bean.VIPBean;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import jd.union.open.goods.query.response.GoodsResp;

/**
 * My favourites ("我的收藏"), one platform at a time (唯品会, 京东, 拼多多, 苏宁): the user's collected
 * goods from the server; a row's delete button uncollects it. No extras.
 */
public class CollectionActivity extends UserGoodsActivity {
    /**
     * Each list object is shared by its adapter and by getGoodsList or removeGoods, so those
     * helpers must change it in place rather than replace it.
     */
    private List<VIPBean> vips = new ArrayList<>();
    private List<GoodsResp> jds = new ArrayList<>();
    private List<PddGoodsBean> pdds = new ArrayList<>();
    private List<SnBean> sns = new ArrayList<>();
    private VipCollectionAdapter vipAdapter;
    private JdCollectionAdapter jdAdapter;
    private PddCollectionAdapter pddAdapter;
    private SnCollectionAdapter snAdapter;

    @Override
    protected void initData() {
        tvTitle.setText("我的收藏");
        vipAdapter = new VipCollectionAdapter(this, R.layout.item_collection, vips);
        jdAdapter = new JdCollectionAdapter(this, R.layout.item_collection, jds);
        pddAdapter = new PddCollectionAdapter(this, R.layout.item_collection, pdds);
        snAdapter = new SnCollectionAdapter(this, R.layout.item_collection, sns);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first load is for whichever platform button starts checked. An id that matches no
        // case leaves the RecyclerView without an adapter.
        showPlatform(rgPlatform.getCheckedRadioButtonId());
    }

    @Override
    protected void initListener() {
        super.initListener();
        // One listener serves the VIP, PDD and SN adapters and reads the checked platform to learn
        // which list the position belongs to. This works only because just the checked platform's
        // adapter is attached. JD needs its own listener because JdCollectionAdapter declares a
        // separate listener type.
        PddCollectionAdapter.OnDeleteClickLister delete = new PddCollectionAdapter.OnDeleteClickLister() {
            @Override
            public void onDeleteClick(View view, int position) {
                switch (rgPlatform.getCheckedRadioButtonId()) {
                    case R.id.rb_vip:
                        cancelCollect("VipCollect", vips.get(position).getGoodsId(), vips, position, vipAdapter);
                        break;
                    case R.id.rb_pdd:
                        cancelCollect("PddCollect", pdds.get(position).goods_id, pdds, position, pddAdapter);
                        break;
                    case R.id.rb_sn:
                        cancelCollect("SnCollect", sns.get(position).commodityInfo.commodityCode, sns, position, snAdapter);
                        break;
                }
            }
        };
        vipAdapter.setOnDeleteClickListener(delete);
        pddAdapter.setOnDeleteClickListener(delete);
        snAdapter.setOnDeleteClickListener(delete);
        jdAdapter.setOnDeleteClickListener(new JdCollectionAdapter.OnDeleteClickLister() {
            @Override
            public void onDeleteClick(View view, int position) {
                // The numeric SKU id becomes the goods_id string, so 12345 is sent as "12345".
                cancelCollect("JdCollect", jds.get(position).getSkuId() + "", jds, position, jdAdapter);
            }
        });
        // Only VIP and SN rows get a click listener here, so tapping a JD or PDD row opens
        // nothing.
        vipAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                openDetail(VipDetailsActivity.class, vips.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        snAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                openDetail(SnDetailsActivity.class, sns.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    void showPlatform(int checkedId) {
        // Every switch fetches again, even for a list loaded before. Until getGoodsList changes
        // the list, its previous rows stay on screen.
        switch (checkedId) {
            case R.id.rb_vip:
                recyclerView.setAdapter(vipAdapter);
                // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson
                // can build Response<List<VIPBean>>.
                getCollectList("VipCollect", new TypeToken<Response<List<VIPBean>>>() {
                }, vips, vipAdapter);
                break;
            case R.id.rb_jd:
                recyclerView.setAdapter(jdAdapter);
                getCollectList("JdCollect", new TypeToken<Response<List<GoodsResp>>>() {
                }, jds, jdAdapter);
                break;
            case R.id.rb_pdd:
                recyclerView.setAdapter(pddAdapter);
                getCollectList("PddCollect", new TypeToken<Response<List<PddGoodsBean>>>() {
                }, pdds, pddAdapter);
                break;
            case R.id.rb_sn:
                recyclerView.setAdapter(snAdapter);
                getCollectList("SnCollect", new TypeToken<Response<List<SnBean>>>() {
                }, sns, snAdapter);
                break;
        }
    }

    /**
     * The controller name picks the endpoint: "PddCollect" requests c=PddCollect with
     * a=getCollectList. No parameters are sent.
     */
    private <T> void getCollectList(String controller, TypeToken<Response<List<T>>> type, List<T> rows, RecyclerView.Adapter adapter) {
        getGoodsList("https://www.shop.example/app.php?c=" + controller + "&a=getCollectList", new RequestParams(), type, rows, adapter);
    }

    /**
     * Posts goods_id to the controller's cancelCollect action. The list, position and adapter are
     * passed so removeGoods can drop that row.
     */
    private void cancelCollect(String controller, String goodsId, List<?> rows, int position, RecyclerView.Adapter adapter) {
        RequestParams params = new RequestParams();
        params.put("goods_id", goodsId);
        removeGoods("https://www.shop.example/app.php?c=" + controller + "&a=cancelCollect", params, rows, position, adapter);
    }
}
