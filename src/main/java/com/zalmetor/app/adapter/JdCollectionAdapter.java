/*
 * Binds saved goods-query results much as the list adapter does, with a different badge and a
 * delete icon on each row. The coupon price is written to tx2 by the try branch without a ¥
 * prefix. The coupon amount is shown unformatted, and the reward is always two decimals. A delete
 * click reports the position stored in the icon's tag to at most one listener, set through
 * setOnDeleteClickListener.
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
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.utils.VerticalImageSpan;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import jd.union.open.goods.query.response.GoodsResp;

public class JdCollectionAdapter extends CommonAdapter<GoodsResp> {

    /**
     * Null until setOnDeleteClickListener is called; clicks are ignored while it is null.
     */
    private OnDeleteClickLister mDeleteClickListener;
    /**
     * Locale.CHINA keeps '.' as the decimal separator, so the price text in tx2 parses back for
     * the reward.
     */
    private DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.CHINA));
    private SpannableString spannableString;
    private Drawable drawable;

    public JdCollectionAdapter(Context context, int layoutId, List<GoodsResp> datas) {
        super(context, layoutId, datas);

    }

    @Override
    protected void convert(ViewHolder holder, GoodsResp item, int position) {

        ImageView imageView = holder.getView(R.id.image);
        if (item.getImageInfo().length == 0 || item.getImageInfo()[0].getImageList().length == 0) {
            Glide.with(mContext).load("").placeholder(R.drawable.no_banner).dontAnimate().into(imageView);
        } else {
            Glide.with(mContext).load(item.getImageInfo()[0].getImageList()[0].getUrl()).placeholder(R.drawable.no_banner).dontAnimate().into(imageView);
        }

        // Of the three leading spaces, only the first is replaced by the badge span; the other two
        // pad it from the name.
        spannableString = new SpannableString("   " + item.getSkuName());
        drawable = mContext.getResources().getDrawable(R.mipmap.label_jd);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        spannableString.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) holder.getView(R.id.title_child)).setText(spannableString);

        TextView tx2_2 = holder.getView(R.id.tx2_2);
        tx2_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // With no price info the struck-through original price shows ¥0.
        tx2_2.setText("¥" + (item.getPriceInfo().length == 0 ? 0 : (item.getPriceInfo()[0].getPrice())));//原价
        //有券价格为折后价
        TextView tx2 = holder.getView(R.id.tx2);
        try {
            // This price has no ¥ prefix, unlike the quota branch below. The reward strips ¥, so
            // both forms parse.
            tx2.setText(df.format(item.getPriceInfo()[0].getPrice() - item.getCouponInfo()[0].getCouponList()[0].getDiscount()));//价格
        } catch (Exception e) {
            tx2.setText(df.format(item.getPriceInfo()[0].getPrice()));//不显示优惠券时的价格
        }
        TextView tx3 = holder.getView(R.id.tx3);
        if (item.getCouponInfo().length == 0 || item.getCouponInfo()[0].getCouponList().length == 0) {
            tx3.setText("¥0");
        } else {
            // Unlike the prices, the discount is joined without df formatting, so it shows as the
            // raw value.
            tx3.setText("¥" + item.getCouponInfo()[0].getCouponList()[0].getDiscount());
        }
        try {
            // A price below the coupon quota reverts to the full price with ¥ and a zero coupon;
            // missing coupon data is swallowed here.
            if (item.getPriceInfo()[0].getPrice() < item.getCouponInfo()[0].getCouponList()[0].getQuota()) {
                tx2.setText("¥" + df.format(item.getPriceInfo()[0].getPrice()));//不显示优惠券时的价格
                tx3.setText("¥0");
            }
        } catch (Exception e) {

        }
        if (item.getCommissionInfo().length == 0) {
            holder.setText(R.id.tx4, "奖¥0");
        } else {
            // Reward is the shown price with any ¥ removed, times the commission share divided by
            // 100, times the stored rate percent as a two-decimal factor, always shown to two
            // decimals.
            holder.setText(R.id.tx4, "奖¥" + df.format(Double.valueOf(tx2.getText().toString().replace("¥", "")) * Double.valueOf(item.getCommissionInfo()[0].getCommissionShare() / 100) * Double.parseDouble(df.format(SPUtils.getIntData(mContext, "rate", 0) / 100f))));

        }
        if (item.getInOrderCount30Days() < 10000) {
            holder.setText(R.id.tx5, "销量" + item.getInOrderCount30Days());
        } else
            holder.setText(R.id.tx5, "销量" + df.format(item.getInOrderCount30Days() / 10000f) + "万");

        // The tag is rewritten on each bind, so a recycled icon reports the position it was most
        // recently bound to.
        holder.getView(R.id.iv_delect).setTag(position);
        holder.getView(R.id.iv_delect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteClickListener != null) {
                    mDeleteClickListener.onDeleteClick(v, (Integer) v.getTag());
                }
            }
        });

    }

    /**
     * Replaces any earlier listener; passing null makes delete clicks do nothing.
     */
    public void setOnDeleteClickListener(OnDeleteClickLister listener) {
        mDeleteClickListener = listener;
    }

    public interface OnDeleteClickLister {
        void onDeleteClick(View view, int position);
    }

}
