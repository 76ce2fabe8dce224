/*
 * Binds goods-query results to list rows: first image, title with a badge, struck-through original
 * price, coupon-reduced price, coupon amount, a reward, a 30-day order count and the shop name.
 * Missing nested arrays are handled partly by length checks and partly by catching exceptions and
 * falling back. The reward is parsed back from the text already placed in tx2, so the price steps
 * must run before it. The spannableString and drawable fields only ever hold the most recent row's
 * values.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.utils.VerticalImageSpan;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import jd.union.open.goods.query.response.GoodsResp;

public class JDAdapterList extends CommonAdapter<GoodsResp> {
    /**
     * Locale.CHINA symbols fix '.' as the decimal separator, so the price written to tx2 parses
     * back with Double.valueOf whatever the device locale.
     */
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.CHINA));
    SpannableString spannableString;
    Drawable drawable;

    public JDAdapterList(Context context, int layoutId, List<GoodsResp> datas) {
        super(context, layoutId, datas);

    }

    @Override
    protected void convert(ViewHolder holder, GoodsResp item, int position) {

        ImageView imageView = holder.getView(R.id.image);
        // With no image info, or an empty first image list, an empty path is loaded against the
        // no_banner placeholder; otherwise the first URL of the first list is used.
        if (item.getImageInfo().length == 0 || item.getImageInfo()[0].getImageList().length == 0) {
            Glide.with(mContext).load("").placeholder(R.drawable.no_banner).dontAnimate().into(imageView);
        } else {
            Glide.with(mContext).load(item.getImageInfo()[0].getImageList()[0].getUrl()).placeholder(R.drawable.no_banner).dontAnimate().into(imageView);
        }

        spannableString = new SpannableString("  " + item.getSkuName());
        drawable = mContext.getResources().getDrawable(R.mipmap.label_jd2);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        spannableString.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) holder.getView(R.id.title_child)).setText(spannableString);

        TextView tx2_2 = holder.getView(R.id.tx2_2);
        tx2_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // With no price info the original price shows as ¥0.
        tx2_2.setText("¥" + (item.getPriceInfo().length == 0 ? 0 : (item.getPriceInfo()[0].getPrice())));//原价
        //有券价格为折后价
        TextView tx2 = holder.getView(R.id.tx2);//有券的现价，
        try {
            // A missing price or coupon element throws into the catch, which shows the full price
            // instead; e.g. price 99 and discount 20 show ¥79.00.
            tx2.setText("¥" + df.format(item.getPriceInfo()[0].getPrice() - item.getCouponInfo()[0].getCouponList()[0].getDiscount()));//价格
        } catch (Exception e) {
            tx2.setText("¥" + df.format(item.getPriceInfo()[0].getPrice()));//不显示优惠券时的价格
        }
        TextView tx3 = holder.getView(R.id.tx3);
        if (item.getCouponInfo().length == 0 || item.getCouponInfo()[0].getCouponList().length == 0) {
            tx3.setText("¥0");
        } else {
            // Dropping ".00" applies only to whole amounts: a discount of 20 shows ¥20, one of 5.5
            // shows ¥5.50.
            tx3.setText("¥" + df.format(item.getCouponInfo()[0].getCouponList()[0].getDiscount()).replace(".00", ""));
        }
        try {
            // A price below the coupon's quota treats the coupon as unusable, so both fields
            // revert: price 15 with quota 29 shows ¥15.00 and ¥0. Missing coupon data is swallowed
            // and leaves the earlier values.
            if (item.getPriceInfo()[0].getPrice() < item.getCouponInfo()[0].getCouponList()[0].getQuota()) {
                tx2.setText("¥" + df.format(item.getPriceInfo()[0].getPrice()));//不显示优惠券时的价格
                tx3.setText("¥0");
            }
        } catch (Exception e) {

        }
        if (item.getCommissionInfo().length == 0) {
            holder.setText(R.id.tx4, "奖¥0");
        } else {
            // The shown price, with ¥ stripped, is multiplied by the commission share divided by
            // 100 and by the stored rate percent as a two-decimal factor, e.g. rate 90 becomes
            // 0.90.
            Double price = Double.valueOf(tx2.getText().toString().replace("¥", "")) * Double.valueOf(item.getCommissionInfo()[0].getCommissionShare() / 100) * Double.parseDouble(df.format(SPUtils.getIntData(mContext, "rate", 0) / 100f));
            // Precision shrinks as the reward grows: 14.223 shows 14.22, 256.78 shows 256.8, and
            // 1234.4 shows 1234.
            if (price < 100) {
                holder.setText(R.id.tx4, "奖¥" + String.format("%.2f", price));
            } else if (price >= 100 && price <= 1000)
                holder.setText(R.id.tx4, "奖¥" + String.format("%.1f", price));
            else
                holder.setText(R.id.tx4, "奖¥" + String.format("%.0f", price));


        }
        // Counts of 10000 or more are shown in units of ten thousand with two decimals, e.g. 25600
        // gives 2.56.
        if (item.getInOrderCount30Days() < 10000) {
            holder.setText(R.id.tx5, "销量 " + item.getInOrderCount30Days());
        } else
            holder.setText(R.id.tx5, "销量 " + df.format(item.getInOrderCount30Days() / 10000f) + "万");
        // A missing shop name empties the field, so a reused row shows no other goods' shop.
        try {
            holder.setText(R.id.shop_name, item.getShopInfo()[0].getShopName());
        } catch (Exception e) {
            holder.setText(R.id.shop_name, "");

        }

    }
}
