/*
 * Fills one row of a mall goods list from a ShopMallGoodsBean each time CommonAdapter calls
 * convert. The row gets a struck-through old price, an image loaded by Glide, the goods name, a
 * points or gift tag, a deduction tag, the price after deduction and the sales count. Every tag
 * that can be hidden is set both ways on each call, because a row view is reused for other items.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.ShopMallGoodsBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShopMallGoodsRecyclerAdapter2 extends CommonAdapter<ShopMallGoodsBean> {
    Drawable drawable;

    public ShopMallGoodsRecyclerAdapter2(Context context, int layoutId, List<ShopMallGoodsBean> datas) {
        super(context, layoutId, datas);

    }

    @Override
    protected void convert(ViewHolder holder, ShopMallGoodsBean item, int position) {
        // A non-empty old_price must parse as a number. "0" or a negative value hides the
        // struck-through price, and "39" shows "¥39".
        if (!TextUtils.isEmpty(item.old_price) && Double.parseDouble(item.old_price) > 0) {
            holder.getView(R.id.mall_goods_paint).setVisibility(View.VISIBLE);
            TextView tx_old_price = holder.getView(R.id.mall_goods_paint);
            tx_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.setText(R.id.mall_goods_paint, "¥" + item.old_price);
        } else {
            holder.getView(R.id.mall_goods_paint).setVisibility(View.GONE);
        }
        ImageView iv = holder.getView(R.id.image);

        // The image path in item.img is appended to a fixed host prefix before Glide loads it.
        Glide.with(mContext).load("https://www.goods-images.example" + item.img).into(iv);

        ((TextView) holder.getView(R.id.title_child)).setText(item.goods_name);

        // Both tags are hidden first so a reused row never keeps its previous item's tag. Exactly
        // one of them is then shown below.
        holder.setVisible(R.id.fx_jf, false);
        holder.setVisible(R.id.fx_lb, false);

        // Only "N" shows the points tag, for example give_point "20" gives "购后返20积分". Any other
        // value, null included, shows the gift tag.
        if ("N".equals(item.is_gift_goods)) {
            holder.setVisible(R.id.fx_jf, true);
            holder.setText(R.id.fx_jf, "购后返" + item.give_point + "积分");
        } else {
            holder.setVisible(R.id.fx_lb, true);
        }
        if (!TextUtils.isEmpty(item.reward_basis)) {

        }
        holder.setVisible(R.id.txt_dk, true);
        // The deduction tag is hidden only when deduction_point is exactly "0". Null or any other
        // value leaves it shown.
        if ("0".equals(item.deduction_point)) {
            holder.setVisible(R.id.txt_dk, false);

        }

        String mon = item.price;
        try {
            // For example, price "59.9" and deduction_money "10" give "49.90". If either value
            // fails to parse, mon keeps the raw price string.
            mon = String.format("%.2f", Double.parseDouble(item.price) - Double.parseDouble(item.deduction_money));
        } catch (Exception e) {
        }
        holder.setText(R.id.tx2, "¥" + mon);


        holder.setText(R.id.tx5, "销量:" + item.sales_volume);
    }
}
