/*
 * Binds each VIPBean into a RecyclerView hot-selling row showing a Glide picture, the label_vip
 * image before the title, the VIP price and the commission. Each row also has a delete icon and a
 * del_item view. Clicking the icon sends the row position, kept in the icon's tag, to the listener
 * from setOnDeleteClickListener, and then hides del_item. Clicking del_item itself only hides it.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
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
 * 唯品会 热销款式adapter
 *
 */

public class VipFooterAdapter extends CommonAdapter<VIPBean> {
    Drawable drawable;
    SpannableString spannableString;
    private OnDeleteClickLister mDeleteClickListener;
    public VipFooterAdapter(Context context, int layoutId, List<VIPBean> datas){
        super(context, layoutId, datas);
    }
    private DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
    @Override
    protected void convert(ViewHolder holder, VIPBean vipBean, int position) {
        ImageView imageView = holder.getView(R.id.image);
        Glide.with(mContext).load(vipBean.getGoodsThumbUrl())
                .error(R.drawable.no_banner)
                .dontAnimate()
                .into(imageView);

        // Four spaces lead the name, and the label image span replaces the first one.
        spannableString = new SpannableString("    "+vipBean.getGoodsName());
        drawable = mContext.getResources().getDrawable(R.mipmap.label_vip);

        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        spannableString.setSpan(new VerticalImageSpan(drawable),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = holder.getView(R.id.title_child);
        textView.setText(spannableString);

        TextView tx2 = holder.getView(R.id.tx2);
        tx2.setText(vipBean.getVipPrice());
        // A null commission shows as 奖¥0.
        holder.setText(R.id.tx4, "奖¥"+(vipBean.getCommission()==null?"0":vipBean.getCommission()));  //预估的淘客可获得约xxxx
        holder.getView(R.id.iv_delect).setTag(position);//为删除按钮设置索引
        // It is final so that both click listeners below can capture it.
        final View del_item = holder.getView(R.id.del_item);
        holder.getView(R.id.iv_delect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click on the icon neither reports the position nor hides
                // del_item.
                if(mDeleteClickListener != null){
                    mDeleteClickListener.onDeleteClick(v, (Integer)v.getTag());
                    // del_item is hidden only after the callback returns, so if the callback
                    // throws, del_item stays visible.
                    del_item.setVisibility(View.GONE);
                }
            }
        });
        del_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping del_item dismisses it without any delete callback.
                del_item.setVisibility(View.GONE);
            }
        });
    }
    public void setOnDeleteClickListener(OnDeleteClickLister onDeleteClickLister){
        mDeleteClickListener = onDeleteClickLister;
    }

    public interface OnDeleteClickLister{
        void onDeleteClick(View v, int index);
    }
}
