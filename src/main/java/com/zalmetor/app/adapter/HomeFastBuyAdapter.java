/*
 * Fills a ListView-style cell for a goods item: a sized image, a title led by a shop-type badge,
 * the short title, the final price and the struck-through original price, the coupon amount, and a
 * reward figure. The reward scales the item's commission by an integer rate read from SPUtils on
 * every bind, so rows bound after that stored value changes reflect the new rate.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.HaoDanBean;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.utils.RoundImageView2;
import com.zalmetor.app.utils.VerticalImageSpan;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class HomeFastBuyAdapter extends CommonAdapter<HaoDanBean> {
    DecimalFormat df = new DecimalFormat("0.00");
    Drawable drawable;

    public HomeFastBuyAdapter(Context context, int layoutId, List<HaoDanBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, HaoDanBean item, int position) {

        RoundImageView2 imageView = holder.getView(R.id.image);
        // The appended suffix asks for the 310x310 variant of the item's picture.
        Glide.with(mContext).load(item.itempic + "_310x310.jpg").placeholder(R.drawable.no_banner).dontAnimate().into(imageView);
        // The leading spaces give the span a character to replace: the badge covers only the
        // first, and the rest pad it from the title.
        SpannableString spannableString = new SpannableString("    " + item.itemtitle);
        // shoptype "B" or "1" picks label_tm; every other value, null included, picks label_tb.
        if ("B".equals(item.shoptype) || "1".equals(item.shoptype)) {
            drawable = mContext.getResources().getDrawable(R.mipmap.label_tm);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.label_tb);
        }
        // An ImageSpan draws its drawable within the drawable's bounds, so they are set to its
        // intrinsic minimum size here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        spannableString.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) holder.getView(R.id.title_child)).setText(spannableString);
        if (item.itemsale != null) {
            // Counts below 10000 show as is; larger ones are divided by 10000 and shown to one
            // decimal with a suffix, e.g. "25600" gives 2.6. A non-numeric value makes parseInt
            // throw.
            if (Integer.parseInt(item.itemsale) < 10000) {
                holder.setText(R.id.tx5, "销量" + item.itemsale);
            } else
                holder.setText(R.id.tx5, "销量" + String.format("%.1f", Float.parseFloat(item.itemsale) / 10000) + "万");
        } else {
            holder.setText(R.id.tx5, "");
        }

        holder.setText(R.id.title_sort, item.itemshorttitle);
        holder.setText(R.id.tx2, item.itemendprice);
        TextView tx2_2 = holder.getView(R.id.tx2_2);
        tx2_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tx2_2.setText("¥" + item.itemprice);
        holder.setVisible(R.id.miaosha_icon,true);
        // The sales text set above is hidden here, and the flash-sale icon is shown in its place.
        holder.setVisible(R.id.tx5,false);
        TextView tx3 = holder.getView(R.id.tx3);
        // Removing ".00" shows whole coupon amounts without decimals, e.g. "5.00" becomes ¥5,
        // while "5.50" is left as is.
        tx3.setText("¥" + item.couponmoney.replace(".00", ""));
        // The stored rate is an integer percent, turned into a two-decimal factor: rate 90 gives
        // 0.90, so tkmoney "3.20" shows ¥2.88.
        holder.setText(R.id.tx4, "奖¥" + df.format(Double.valueOf(item.tkmoney) * Double.parseDouble(df.format(SPUtils.getIntData(mContext, "rate", 0) / 100f))));
    }


}
