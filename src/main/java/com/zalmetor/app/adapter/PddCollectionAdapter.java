/*
 * Binds collected Pinduoduo goods to RecyclerView rows: picture, name with a platform label drawn
 * inline, group price, struck-through normal price, coupon, reward and sales. A tap on a row's
 * delete icon goes to the registered listener with the row's position. With no listener, the tap
 * does nothing.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.PddGoodsBean;
import com.zalmetor.app.utils.VerticalImageSpan;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Collected Pinduoduo goods list. Each row has a delete button reported through
 * OnDeleteClickLister, which the other favourites adapters share.
 */
public class PddCollectionAdapter extends CommonAdapter<PddGoodsBean> {
    private OnDeleteClickLister mDeleteClickListener;

    public PddCollectionAdapter(Context context, int layoutId, List<PddGoodsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, PddGoodsBean item, int position) {
        ImageView imageView = holder.getView(R.id.image);
        // no_banner is shown only when the picture fails to load.
        Glide.with(mContext).load(item.goods_thumbnail_url).error(R.drawable.no_banner).dontAnimate().into(imageView);

        // Four leading spaces make room for the label, and the first of them is covered by the
        // image span.
        SpannableString spannableString = new SpannableString("    " + item.goods_name);
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.label_pdd);
        // An image span draws with the drawable's bounds, so they are set to its minimum size
        // first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // VerticalImageSpan covers only character 0, leaving the other three spaces as a gap
        // before the name.
        spannableString.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) holder.getView(R.id.title_child)).setText(spannableString);

        holder.setText(R.id.tx2, item.min_group_price);
        TextView tx2_2 = holder.getView(R.id.tx2_2);
        // setFlags replaces the paint's flags with strike-through as the only flag.
        tx2_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tx2_2.setText("¥" + item.min_normal_price);
        // A null coupon, commission or sales value shows as 0 rather than the text "null".
        holder.setText(R.id.tx3, "¥" + (item.coupon_discount == null ? "0" : item.coupon_discount));
        holder.setText(R.id.tx4, "奖¥" + (item.commission == null ? "0" : item.commission));
        holder.setText(R.id.tx5, "销量" + (item.sales_tip == null ? "0" : item.sales_tip));

        // The position is stored on the view when the row is bound and read back on click. The
        // listener gets the position from the latest bind.
        holder.getView(R.id.iv_delect).setTag(position);
        holder.getView(R.id.iv_delect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteClickListener != null) {
                    mDeleteClickListener.onDeleteClick(v, (int) v.getTag());
                }
            }
        });
    }

    public void setOnDeleteClickListener(OnDeleteClickLister listener) {
        mDeleteClickListener = listener;
    }

    public interface OnDeleteClickLister {
        void onDeleteClick(View view, int position);
    }
}
