/*
 * Binds each VIPBean into a RecyclerView collection row: a Glide picture, the label_vip image
 * before the title, VIP price, struck-through market price, discount in 折, and commission. Each
 * row's delete icon keeps its adapter position in its tag. A click passes that position to the
 * listener stored by setOnDeleteClickListener, whose type is
 * PddCollectionAdapter.OnDeleteClickLister and not the interface declared here. Until a listener
 * is set, the click does nothing.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.VIPBean;
import com.zalmetor.app.utils.StringUtils;
import com.zalmetor.app.utils.VerticalImageSpan;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 唯品会adapter
 *
 */

public class VipCollectionAdapter extends CommonAdapter<VIPBean> {
    Drawable drawable;
    SpannableString spannableString;
    private PddCollectionAdapter.OnDeleteClickLister mDeleteClickListener;
    public VipCollectionAdapter(Context context, int layoutId, List<VIPBean> datas){
        super(context, layoutId, datas);
    }
    private DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
    @Override
    protected void convert(ViewHolder holder, VIPBean vipBean, int position) {
        ImageView imageView = holder.getView(R.id.image);
        // no_banner appears only when the load fails, and nothing is shown while loading.
        Glide.with(mContext).load(vipBean.getGoodsThumbUrl())
                .error(R.drawable.no_banner)
                .dontAnimate()
                .into(imageView);

        spannableString = new SpannableString("    "+vipBean.getGoodsName());
        drawable = mContext.getResources().getDrawable(R.mipmap.label_vip);

        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        spannableString.setSpan(new VerticalImageSpan(drawable),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = holder.getView(R.id.title_child);
        textView.setText(spannableString);
        /*券后价*/
        TextView tx2 = holder.getView(R.id.tx2);
        tx2.setText(vipBean.getVipPrice());
        /*原价*/
        TextView textView_tx2_2 = holder.getView(R.id.tx2_2);
        textView_tx2_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textView_tx2_2.setText("¥"+vipBean.getMarketPrice());
        /*折扣价*/
        TextView textView_tx3 = holder.getView(R.id.tx3);
        // A missing or unparsable price counts as 0 here rather than failing the bind.
        double rate = StringUtils.doStringToDouble(tx2.getText().toString().replace("¥",""))/
                StringUtils.doStringToDouble(textView_tx2_2.getText().toString().replace("¥",""));
        // The discount is scaled by 10 and shown with one decimal, so "0.55" gives 5.5折; a null or
        // non-numeric discount throws here.
        textView_tx3.setText(String.format("%.1f",Double.valueOf(vipBean.getDiscount())*10)+"折");
        // A null commission shows as 奖¥0 instead of 奖¥null.
        holder.setText(R.id.tx4, "奖¥"+(vipBean.getCommission()==null?"0":vipBean.getCommission()));  //预估的淘客可获得约xxxx
        // tx5 is cleared on every bind so that a recycled row keeps no text from the goods it
        // showed before.
        holder.setText(R.id.tx5, "");
        holder.getView(R.id.iv_delect).setTag(position);//为删除按钮设置索引
        holder.getView(R.id.iv_delect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDeleteClickListener != null){
                    // The tag read here holds the position from this row's latest bind, so it
                    // follows recycling.
                    mDeleteClickListener.onDeleteClick(v, (Integer)v.getTag());
                }
            }
        });
    }
    /**
     * Replaces any earlier listener, and passing null turns delete clicks off again.
     */
    public void setOnDeleteClickListener(PddCollectionAdapter.OnDeleteClickLister onDeleteClickLister){
        mDeleteClickListener = onDeleteClickLister;
    }
    /**
     * 删除按钮点击监听器
     */
    public interface OnDeleteClickLister{
        void onDeleteClick(View v, int index);
    }
}
