/*
 * Lists the goods the user viewed on one platform at a time, chosen by the inherited radio group.
 * showPlatform swaps in that platform's adapter and fetches its rows with a goods_method of vip,
 * jd or sn. Deleting a row sends that same method together with the row's goods id. Each platform
 * keeps its own list and adapter, so switching tabs never mixes rows. A long press reveals a row's
 * delete button, and a tap opens details for 唯品会 and 苏宁 rows.
 */
package com.zalmetor.app.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.JdFooterAdapter;
import com.zalmetor.app.adapter.SnFooterAdapter;
import com.zalmetor.app.adapter.VipFooterAdapter;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.SnBean;
import com.zalmetor.app.bean.VIPBean;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import jd.union.open.goods.query.response.GoodsResp;

/**
 * My footprints ("我的足迹"): the goods the user viewed, newest first, one platform at a time
 * (唯品会, 京东, 苏宁). A long press shows a row's delete button. No extras.
 */
public class FootprintActivity extends UserGoodsActivity {
    @BindView(R.id.rb_pdd)
    View rbPdd;

    private List<VIPBean> vips = new ArrayList<>();
    private List<GoodsResp> jds = new ArrayList<>();
    private List<SnBean> sns = new ArrayList<>();
    private VipFooterAdapter vipAdapter;
    private JdFooterAdapter jdAdapter;
    private SnFooterAdapter snAdapter;

    @Override
    protected void initData() {
        tvTitle.setText("我的足迹");
        // The 拼多多 tab of the shared layout is hidden, which leaves only three platforms here.
        rbPdd.setVisibility(View.GONE);
        vipAdapter = new VipFooterAdapter(this, R.layout.item_footprint, vips);
        jdAdapter = new JdFooterAdapter(this, R.layout.item_footprint, jds);
        snAdapter = new SnFooterAdapter(this, R.layout.item_footprint, sns);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Loads the tab that is already checked, so the screen has rows before any tab change.
        showPlatform(rgPlatform.getCheckedRadioButtonId());
    }

    @Override
    protected void initListener() {
        // These calls use the adapters created in initData, so initData must have run first;
        // otherwise they throw NullPointerException.
        super.initListener();
        vipAdapter.setOnDeleteClickListener(new VipFooterAdapter.OnDeleteClickLister() {
            @Override
            public void onDeleteClick(View v, int index) {
                delFootprint("vip", vips.get(index).getGoodsId(), vips, index, vipAdapter);
            }
        });
        jdAdapter.setOnDeleteClickListener(new JdFooterAdapter.OnDeleteClickLister() {
            @Override
            public void onDeleteClick(View view, int position) {
                // JD goods carry a numeric sku id, which is turned into a string for the request.
                delFootprint("jd", jds.get(position).getSkuId() + "", jds, position, jdAdapter);
            }
        });
        snAdapter.setOnDeleteClickListener(new SnFooterAdapter.OnDeleteClickLister() {
            @Override
            public void onDeleteClick(View view, int position) {
                delFootprint("sn", sns.get(position).commodityInfo.commodityCode, sns, position, snAdapter);
            }
        });
        // One listener serves all three adapters, so it tells them apart by the checked tab; JD
        // rows have no tap action.
        MultiItemTypeAdapter.OnItemClickListener rows = new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (rgPlatform.getCheckedRadioButtonId() == R.id.rb_vip) {
                    openDetail(VipDetailsActivity.class, vips.get(position));
                } else if (rgPlatform.getCheckedRadioButtonId() == R.id.rb_sn) {
                    openDetail(SnDetailsActivity.class, sns.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The delete button is looked up inside the pressed row. Returning true consumes
                // the long press so it does not also count as a tap.
                view.findViewById(R.id.del_item).setVisibility(View.VISIBLE);
                return true;
            }
        };
        vipAdapter.setOnItemClickListener(rows);
        jdAdapter.setOnItemClickListener(rows);
        snAdapter.setOnItemClickListener(rows);
    }

    @Override
    void showPlatform(int checkedId) {
        switch (checkedId) {
            case R.id.rb_vip:
                // The adapter is swapped before the request so that the reply fills the list now
                // on screen.
                recyclerView.setAdapter(vipAdapter);
                getFootprintList("vip", new TypeToken<Response<List<VIPBean>>>() {
                }, vips, vipAdapter);
                break;
            case R.id.rb_jd:
                recyclerView.setAdapter(jdAdapter);
                getFootprintList("jd", new TypeToken<Response<List<GoodsResp>>>() {
                }, jds, jdAdapter);
                break;
            case R.id.rb_sn:
                recyclerView.setAdapter(snAdapter);
                getFootprintList("sn", new TypeToken<Response<List<SnBean>>>() {
                }, sns, snAdapter);
                break;
        }
    }

    /**
     * The method is generic over the row type so one helper serves all three platforms. The
     * TypeToken keeps the element type Gson needs at run time, which erasure would otherwise lose.
     */
    private <T> void getFootprintList(String method, TypeToken<Response<List<T>>> type, List<T> rows, RecyclerView.Adapter adapter) {
        RequestParams params = new RequestParams();
        params.put("goods_method", method);
        getGoodsList("https://www.shop.example/app.php?c=UserFootprint&a=getFootprintList", params, type, rows, adapter);
    }

    /**
     * The id is passed on to removeGoods together with the list, position and adapter of the
     * platform the row belongs to.
     */
    private void delFootprint(String method, String goodsId, List<?> rows, int position, RecyclerView.Adapter adapter) {
        RequestParams params = new RequestParams();
        params.put("goods_method", method);
        params.put("goods_id", goodsId);
        removeGoods("https://www.shop.example/app.php?c=UserFootprint&a=delFootprint", params, rows, position, adapter);
    }
}
