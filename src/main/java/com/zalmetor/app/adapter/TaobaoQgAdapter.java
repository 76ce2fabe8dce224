/*
 * Fills one flash-sale row from a HaoDanBean through BaseQuickAdapter's convert, which gets no
 * position. It shows the picture, the title behind a shop-type tag, sales, the end price, the
 * short title, a flash-sale icon, the struck-through item price, the coupon and a reward. The
 * reward is tkmoney scaled by the stored "rate" value from SPUtils.
 */
package com.zalmetor.app.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.HaoDanBean;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.utils.VerticalImageSpan;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class TaobaoQgAdapter extends BaseQuickAdapter<HaoDanBean, BaseViewHolder> {
    Drawable drawable;
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.CHINA));

    public TaobaoQgAdapter(int layoutResId, @Nullable List<HaoDanBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HaoDanBean item) {
        ImageView iv = holder.getView(R.id.image);
        Glide.with(mContext).load(item.itempic + "_310x310.jpg").placeholder(R.drawable.no_banner).dontAnimate().into(iv);

        SpannableString spannableString = new SpannableString("    " + item.itemtitle);
        // Only a shop type of "B" picks label_tm here. Anything else picks label_tb.
        if ("B".equals(item.shoptype)) {
            drawable = mContext.getResources().getDrawable(R.mipmap.label_tm);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.label_tb);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        spannableString.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) holder.getView(R.id.title_child)).setText(spannableString);

        // A null itemsale clears the label. Otherwise "25000" shows "销量2.5万", and itemsale must
        // parse as an int.
        if (item.itemsale == null) {
            holder.setText(R.id.tx5, "");
        } else if (Integer.parseInt(item.itemsale) < 10000) {
            holder.setText(R.id.tx5, "销量" + item.itemsale);
        } else {
            holder.setText(R.id.tx5, "销量" + String.format("%.1f", (Float.parseFloat(item.itemsale) / 10000f)) + "万");
        }


        // The end price is shown as given, with no subtraction done here.
        holder.setText(R.id.tx2, item.itemendprice);

        holder.setText(R.id.title_sort, item.itemshorttitle);
        TextView tx2_2 = holder.getView(R.id.tx2_2);
        // The flash-sale icon is shown for every row.
        holder.setVisible(R.id.miaosha_icon, true);
        tx2_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tx2_2.setText("¥" + item.itemprice);
        TextView tx3 = holder.getView(R.id.tx3);
        tx3.setText("¥" + item.couponmoney.replace(".00", ""));

        // Reward equals tkmoney times rate/100 rounded to two decimals. Example: tkmoney "3.5" and
        // rate 80 give 3.5 × 0.80, shown as "奖¥2.80". tkmoney must be numeric, since nothing
        // catches a parse failure here.
        holder.setText(R.id.tx4, "奖¥" + df.format(Double.valueOf(item.tkmoney) * Double.parseDouble(df.format(SPUtils.getIntData(mContext, "rate", 0) / 100.0f))));
    }
}
