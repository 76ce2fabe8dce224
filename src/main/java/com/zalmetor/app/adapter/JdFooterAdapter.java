/*
 * Binds goods records into recycler rows showing a product image, a title prefixed with an inline
 * label icon, a post-coupon price and a reward amount derived from that price. convert fills each
 * row from a GoodsResp and wires the delete icon. A tap on that icon passes the row position to
 * the OnDeleteClickLister registered through setOnDeleteClickListener, if there is one, and then
 * hides the row's delete overlay. The reward is computed from the price text already written to
 * the row, so the price must be set first.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.utils.VerticalImageSpan;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

import jd.union.open.goods.query.response.GoodsResp;

public class JdFooterAdapter extends CommonAdapter<GoodsResp> {

    /**
     * Null until setOnDeleteClickListener is called; while it is null, taps on the delete icon do
     * nothing.
     */
    private JdFooterAdapter.OnDeleteClickLister mDeleteClickListener;
    /**
     * Always two decimals, so 9 is shown as "9.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private SpannableString spannableString;
    private Drawable drawable;


    public JdFooterAdapter(Context context, int layoutId, List<GoodsResp> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, GoodsResp item, int position) {
        ImageView imageView = holder.getView(R.id.image);
        // With no image info or an empty first image list, an empty URL is loaded so only the
        // placeholder is shown.
        if(item.getImageInfo().length==0 || item.getImageInfo()[0].getImageList().length==0){
            Glide.with(mContext).load("").placeholder(R.drawable.no_banner).dontAnimate().into(imageView);
        }else{
            Glide.with(mContext).load(item.getImageInfo()[0].getImageList()[0].getUrl()).placeholder(R.drawable.no_banner).dontAnimate().into(imageView);
        }
        // The three leading spaces supply a first character for the label image span below to
        // replace, so the name itself stays intact.
        spannableString = new SpannableString("   "+item.getSkuName());
        drawable = mContext.getResources().getDrawable(R.mipmap.label_jd);
        // Bounds must be set before the drawable goes into the ImageSpan, which uses them to size
        // the icon.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        ImageSpan span = new VerticalImageSpan(drawable);
        spannableString.setSpan(span,0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView)holder.getView(R.id.title_child)).setText(spannableString);
        final TextView tx2=holder.getView(R.id.tx2);
        // Shows the price minus the first coupon's discount, e.g. 100 and 10 give "90.00". If the
        // coupon or coupon-list array is empty, the index throws and the catch shows the plain
        // price, "100.00".
        try {
            tx2.setText(df.format(item.getPriceInfo()[0].getPrice()-item.getCouponInfo()[0].getCouponList()[0].getDiscount()));
        }catch (Exception e){
            tx2.setText(df.format(item.getPriceInfo()[0].getPrice()));
        }
        if (item.getCommissionInfo().length==0){
            holder.setText(R.id.tx4,"奖¥0");
        }else{
            // Reward is the shown price times commission share/100 times the stored "rate"/100,
            // with each factor rounded to two decimals first. For example, price text "90.00", a
            // share factor of "0.20" and a rate of 50 (0.50) give 90×0.2×0.5, shown as "奖¥9.00".
            holder.setText(R.id.tx4,"奖¥"+df.format(Double.valueOf((tx2.getText().toString().replace("¥","")))*Double.valueOf(df.format(item.getCommissionInfo()[0].getCommissionShare()/100))*Double.parseDouble(df.format(SPUtils.getIntData(mContext, "rate", 0) / 100f))));
        }
        // The position is kept as a view tag and read back on click, so the listener gets the
        // position from this view's latest bind.
        holder.getView(R.id.iv_delect).setTag(position);
        final View del_item = holder.getView(R.id.del_item);
        holder.getView(R.id.iv_delect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteClickListener != null){
                    mDeleteClickListener.onDeleteClick(v, (int)v.getTag());
                    del_item.setVisibility(View.GONE);
                }
            }
        });
        // Tapping the overlay itself only hides it and does not notify the listener.
        del_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                del_item.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Callback for delete taps, where id is the adapter position of the tapped row.
     */
    public interface OnDeleteClickLister {
        void onDeleteClick(View view, int id);
    }

    public void setOnDeleteClickListener(JdFooterAdapter.OnDeleteClickLister listener){
        mDeleteClickListener = listener;
    }


}
