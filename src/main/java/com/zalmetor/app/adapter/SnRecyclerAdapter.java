/*
 * Fills one Sn goods row from a SnBean each time CommonAdapter calls convert. It shows the first
 * picture, the name behind a label_sn tag, commodityPrice as both the main and the struck-through
 * price, the commission and the supplier name. A discount label is computed into tx3 and then
 * hidden.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.SnBean;
import com.zalmetor.app.utils.VerticalImageSpan;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class SnRecyclerAdapter extends CommonAdapter<SnBean> {
    /**
     * The "0" pattern rounds the price difference to a whole number.
     */
    DecimalFormat df = new DecimalFormat("0");
    Drawable drawable;
    SpannableString spannableString;

    public SnRecyclerAdapter(Context context, int layoutId, List<SnBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SnBean item, int position) {
        ImageView iv = holder.getView(R.id.image);
        // The first pictureUrl entry must exist. The error drawable replaces a failed load.
        Glide.with(mContext).load(item.commodityInfo.pictureUrl.get(0).picUrl).error(R.drawable.no_banner).dontAnimate().into(iv);

        spannableString = new SpannableString("    " + item.commodityInfo.commodityName);
        drawable = mContext.getResources().getDrawable(R.mipmap.label_sn);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        spannableString.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) holder.getView(R.id.title_child)).setText(spannableString);

        holder.setText(R.id.tx2, item.commodityInfo.commodityPrice);

        TextView tx2_2 = holder.getView(R.id.tx2_2);
        tx2_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        tx2_2.setText("¥" + item.commodityInfo.commodityPrice);
        TextView tx3 = holder.getView(R.id.tx3);

        try {
            // Example: snPrice 120.6 and commodityPrice 100 give a difference of 20.6, formatted
            // as "21" and shown as "¥21". Then 21 / 100 × 10 gives "2.1折" before tx3 is hidden. A
            // failed parse leaves tx3 unchanged.
            tx3.setText("¥" + df.format(Float.valueOf(item.commodityInfo.snPrice) - Float.valueOf(item.commodityInfo.commodityPrice)).replace(".00", ""));

            Double tx3_zk = Double.parseDouble(tx3.getText().toString().replace("¥", "")) / Double.parseDouble(tx2_2.getText().toString().replace("¥", ""));
            tx3.setText(String.format("%.1f", tx3_zk * 10) + "折");
            tx3.setVisibility(View.GONE);
        } catch (Exception e) {
        }
        // A null commission is shown as "奖¥0".
        holder.setText(R.id.tx4, "奖¥" + (item.commission == null ? "0" : item.commission));
        try {
            holder.setText(R.id.shop_name, item.commodityInfo.supplierName);
        } catch (Exception e) {
        }
    }
}
