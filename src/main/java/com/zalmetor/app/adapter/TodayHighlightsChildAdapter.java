/*
 * Binds each HaoDanBean into a row of a list CommonAdapter: Glide loads the product picture, a
 * shop-type label image goes before the title, and the row shows sales, short title, final price,
 * struck-through original price, coupon amount and an estimated reward. The reward multiplies the
 * bean's tkmoney by a percentage rate read through SPUtils under the key "rate". The fields
 * drawable and df are shared by all rows, and drawable is overwritten on every bind.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.HaoDanBean;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.utils.VerticalImageSpan;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 淘宝全网商品adapter
 *
 */

public class TodayHighlightsChildAdapter extends CommonAdapter<HaoDanBean> {
    Drawable drawable;
    DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
    public TodayHighlightsChildAdapter(Context context, int layoutId, List<HaoDanBean> datas){
        super(context, layoutId, datas);
    }
    @Override
    protected void convert(ViewHolder holder, HaoDanBean bean, int position) {
        ImageView imageView = holder.getView(R.id.image);
        Glide.with(mContext).load(bean.itempic+"_310x310.jpg")
                    .placeholder(R.drawable.no_banner)
                    .dontAnimate()
                    .into(imageView);
            // The four leading spaces make room for the label, and the span covers only the first
            // of them (index 0 to 1).
            SpannableString spannableString = new SpannableString("    "+bean.itemtitle);
            // A shoptype of "B" or "1" picks label_tm, and any other value, null included, gets
            // label_tb.
            if("B".equals(bean.shoptype) || "1".equals(bean.shoptype)){
                drawable = mContext.getResources().getDrawable(R.mipmap.label_tm);
            }else{//判断（B天猫、C淘宝、1天猫超市）
                drawable = mContext.getResources().getDrawable(R.mipmap.label_tb);
            }
            // A Drawable has zero bounds until set, so it would draw nothing inside the span, and
            // here its minimum size is used.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            spannableString.setSpan(new VerticalImageSpan(drawable),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView textView = holder.getView(R.id.title_child);
            textView.setText(spannableString);

        if (bean.itemsale !=null){
            // Example: "25000" is at least 10000 and shows as 销量2.5万, while "9999" shows as is; a
            // non-integer string such as "2.5" throws NumberFormatException here.
            if (Integer.parseInt(bean.itemsale)  < 10000){
                holder.setText(R.id.tx5,"销量"+bean.itemsale);
            }else {
                holder.setText(R.id.tx5, "销量" + String.format("%.1f",( Float.parseFloat((bean.itemsale))/ 10000)) + "万");   //销量1万以上按万显示
            }
        }else {
            holder.setText(R.id.tx5, "");
        }
        try {
            holder.setText(R.id.title_sort, bean.itemshorttitle);
        }
        catch (Exception e){
        }
        holder.setText(R.id.tx2,bean.itemendprice);  //券后价
        TextView textView_tx2_2 = holder.getView(R.id.tx2_2);
        textView_tx2_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textView_tx2_2.setText("¥"+bean.itemprice);  //原价
        TextView textView_tx3 = holder.getView(R.id.tx3);
        textView_tx3.setText("¥"+bean.couponmoney.replace(".00",""));
        // The int percentage (default 0) is divided by 100 and rounded to two decimals, multiplied
        // by tkmoney, then formatted again; with rate 80 and tkmoney "5" this gives 0.80 × 5 =
        // 奖¥4.00.
        holder.setText(R.id.tx4, "奖¥"+df.format(Double.valueOf(bean.tkmoney)*Double.parseDouble(df.format(SPUtils.getIntData(mContext,"rate",0)/100f))));  //预估的淘客可获得约xxxx
    }
}
