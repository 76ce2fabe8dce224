/*
 * Fills one goods row from a HaoDanBean each time CommonAdapter calls convert. It shows the coupon
 * price (item price minus coupon), the struck-through item price, the coupon, a reward and sales.
 * It also wires a tap on the row's swipe view to open PromotionDetailsActivity for that item. The
 * reward comes from the coupon price, the item's tkrates and the "rate" value from SPUtils.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.PromotionDetailsActivity;
import com.zalmetor.app.bean.HaoDanBean;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.utils.RoundImageView2;
import com.zalmetor.app.utils.VerticalImageSpan;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class ShopRecyclerAdapterHd extends CommonAdapter<HaoDanBean> {
    /**
     * The "0.00" pattern formats the coupon price and the reward with two decimals.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    Drawable drawable;

    public ShopRecyclerAdapterHd(Context context, int layoutId, List<HaoDanBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final HaoDanBean item, int position) {
        // This row's holder is marked as not to be recycled, so RecyclerView does not reuse this
        // view for another item.
        holder.setIsRecyclable(false);

        RoundImageView2 iv = holder.getView(R.id.image);
        // The size suffix "_310x310.jpg" is appended to the picture URL before loading.
        Glide.with(mContext).load(item.itempic + "_310x310.jpg").placeholder(R.drawable.no_banner).dontAnimate().into(iv);

        SpannableString spannableString = new SpannableString("    " + item.itemtitle);
        // A shop type of "B" or "1" picks label_tm, and anything else picks label_tb. The span
        // covers the first of the four leading spaces.
        if ("B".equals(item.shoptype) || "1".equals(item.shoptype)) {
            drawable = mContext.getResources().getDrawable(R.mipmap.label_tm);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.label_tb);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        spannableString.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((TextView) holder.getView(R.id.title_child)).setText(spannableString);
        // Both fields must parse as floats. Example: itemprice "100" and couponmoney "20" give t =
        // 80, shown as "80.00".
        float t = Float.parseFloat(item.itemprice) - Float.parseFloat(item.couponmoney);
        holder.setText(R.id.tx2, "" + df.format(t));

        TextView tx2_2 = holder.getView(R.id.tx2_2);
        tx2_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tx2_2.setText("¥" + item.itemprice);

        TextView tx3 = holder.getView(R.id.tx3);
        // A coupon of "20.00" shows as "¥20".
        tx3.setText("¥" + item.couponmoney.replace(".00", ""));
        try {
            // Reward equals t times tkrates/100, times rate/100 rounded to two decimals. Example:
            // t 80, tkrates "10" and rate 50 give 80 × 0.1 × 0.50, shown as "奖¥4.00". Failures
            // show "奖¥0".
            holder.setText(R.id.tx4, "奖¥" + df.format(t * Double.valueOf(item.tkrates) / 100 * Double.parseDouble(df.format(SPUtils.getIntData(mContext, "rate", 0) / 100.0f))));
        } catch (Exception e) {
            holder.setText(R.id.tx4, "奖¥" + 0);
        }

        // Example: itemsale "25000" becomes "2.5万". Goods without a sales figure show an empty label.
        if (item.itemsale == null) {
            holder.setText(R.id.tx5, "");
        } else if (Integer.parseInt(item.itemsale) < 10000) {
            holder.setText(R.id.tx5, "销量" + item.itemsale);
        } else {
            holder.setText(R.id.tx5, "销量" + String.format("%.1f", (Float.parseFloat(item.itemsale) / 10000f)) + "万");
        }
        try {
            holder.setText(R.id.shop_name, item.shopname);
        } catch (Exception e) {
        }

        View view = holder.getView(R.id.swipe);
        // The listener captures the final item. It passes itemid as "num_iid" and the whole bean
        // as "bean" to the details screen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    Intent intent = new Intent(mContext, PromotionDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("num_iid", item.itemid);
                    bundle.putSerializable("bean", item);
                    if (bundle != null) {
                        intent.putExtras(bundle);
                    }
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
