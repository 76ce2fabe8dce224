/*
 * Binds each cart entry to a row with its image, name, quantity and price, and wires two buttons
 * that post a ShopCartEvent on the default EventBus. The buttons do not change the entry here, so
 * a subscriber must apply the quantity change. Each bind also builds a nested, wrapping flex list
 * of the entry's selected attribute values, shown through SkuAdapter.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.BuyCarBean;
import com.zalmetor.app.bean.SkuBean;
import com.zalmetor.app.bean.event.ShopCartEvent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BuyGoodsAdapter extends CommonAdapter<BuyCarBean> {

    public BuyGoodsAdapter(Context context, int layoutId, List<BuyCarBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder helper, final BuyCarBean buyCarBean, int position) {
        ImageView imageView = helper.getView(R.id.img_shop);
        // The bean's image path is relative, so it is joined to a fixed host prefix; a failed load
        // shows no_banner, and dontAnimate stops the fade on reused rows.
        Glide.with(mContext).load("https://www.shop.example" + buyCarBean.getImg()).error(R.drawable.no_banner).dontAnimate().into(imageView);
        helper.setText(R.id.txt_name, buyCarBean.getGoods_name());
        helper.setText(R.id.txt_num, buyCarBean.getNum());
        helper.setText(R.id.txt_price, "¥" + buyCarBean.getPrice());
        TextView oldPrice = helper.getView(R.id.txt_old_price);
        // OR-ing in the strike-through flag keeps the paint's existing flags rather than replacing
        // them.
        oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setOnClickListener(R.id.txt_num_move, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false here and true on the add button below give the direction; both events
                // carry the goods id and the bean itself, so the subscriber can find and update
                // the same entry.
                EventBus.getDefault().post(new ShopCartEvent(false, buyCarBean.getGoods_id(), buyCarBean));
            }
        });
        helper.setOnClickListener(R.id.txt_num_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShopCartEvent(true, buyCarBean.getGoods_id(), buyCarBean));
            }
        });
        RecyclerView sku_rec = helper.getView(R.id.sku_recy);
        // A fresh layout manager and adapter are set on every bind; ROW with WRAP lays the value
        // chips left to right and starts a new line when one fills.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext, FlexDirection.ROW, FlexWrap.WRAP);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        sku_rec.setLayoutManager(flexboxLayoutManager);
        List<SkuBean> list = new ArrayList<>();
        for (int i = 0; i < buyCarBean.getSelectbeans().size(); i++) {
            SkuBean sku = new SkuBean();
            // Only value is copied from each selected bean; the id and name get fixed filler
            // values, so SkuAdapter receives value-only entries in the same order.
            sku.attribute_id = 0;
            sku.attribute_name = "";
            sku.value = buyCarBean.getSelectbeans().get(i).getValue();
            list.add(sku);
        }
        SkuAdapter skuAdapter = new SkuAdapter(mContext, R.layout.item_sku2, list);
        sku_rec.setAdapter(skuAdapter);
        skuAdapter.notifyDataSetChanged();

    }
}
