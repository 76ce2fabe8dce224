/*
 * Binds each VIPBean into a RecyclerView product row: a Glide picture, the label_vip image before
 * the title, VIP price, struck-through market price, discount in 折, commission and store name. tx3
 * is written twice, and the discount from the second write is what stays. The sales view tx5 gets
 * a fixed text and is then hidden.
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
import com.zalmetor.app.bean.VIPBean;
import com.zalmetor.app.utils.VerticalImageSpan;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 唯品会recycleradapter
 *
 */

public class VipRecyclerAdapter extends CommonAdapter<VIPBean> {
    Drawable drawable;
    SpannableString spannableString;
    /**
     * The pattern "0" rounds to a whole number, so the price difference below shows no decimal
     * part.
     */
    DecimalFormat df = new DecimalFormat("0");//格式化为整数
    public VipRecyclerAdapter(Context context, int layoutId, List<VIPBean> datas){
        super(context, layoutId, datas);
    }
    @Override
    protected void convert(ViewHolder holder, VIPBean bean, int position) {
        ImageView imageView = holder.getView(R.id.image);
        Glide.with(mContext).load(bean.getGoodsThumbUrl())
                .error(R.drawable.no_banner)
                .dontAnimate()
                .into(imageView);
        spannableString = new SpannableString("    "+bean.getGoodsName());
        drawable = mContext.getResources().getDrawable(R.mipmap.label_vip);

        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        spannableString.setSpan(new VerticalImageSpan(drawable),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = holder.getView(R.id.title_child);
        textView.setText(spannableString);

        holder.setText(R.id.tx2,bean.getVipPrice());  //券后价
        TextView textView_tx2_2 = holder.getView(R.id.tx2_2);
        textView_tx2_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textView_tx2_2.setText("¥"+bean.getMarketPrice());  //原价
        TextView textView_tx3 = holder.getView(R.id.tx3);
        // Example: market price "199" and VIP price "129" give ¥70. The next tx3 write replaces
        // this text, and null or non-numeric prices throw here.
        textView_tx3.setText("¥"+df.format(Float.valueOf(bean.getMarketPrice())-Float.valueOf(bean.getVipPrice())).replace(".00",""));
        double rate = Double.valueOf(bean.getVipPrice())/
                Double.valueOf(textView_tx2_2.getText().toString().replace("¥",""));
        // Example: a discount of "0.65" shows as 6.5折.
        textView_tx3.setText(String.format("%.1f",Double.valueOf(bean.getDiscount())*10)+"折");
        holder.setText(R.id.tx4, "奖¥:"+(bean.getCommission()==null?"0":bean.getCommission()));  //预估的淘客可获得约xxxx
        holder.setText(R.id.tx5, "销量:"+10000);
        // tx5 is hidden right after it is filled, so this adapter never shows the sales line.
        holder.setVisible(R.id.tx5,false);
        // Any failure reading storeName empties the name, so the row still binds and a reused row
        // shows no other goods' store.
        try {
            holder.setText(R.id.shop_name,bean.storeInfo.getString("storeName")); //店铺名称
        }catch (Exception e){
            holder.setText(R.id.shop_name,"");

        }
    }
}
