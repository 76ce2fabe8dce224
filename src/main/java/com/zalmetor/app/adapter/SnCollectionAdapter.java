/*
 * Fills one collected Sn goods row from a SnBean each time CommonAdapter calls convert. It shows
 * the first picture, the name with a label_sn tag, the price twice (once struck through), the
 * commission and the supplier. Tapping the delete icon reports the row's bound position to a
 * listener set through setOnDeleteClickListener.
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

public class SnCollectionAdapter extends CommonAdapter<SnBean> {
    Drawable drawable;
    SpannableString spannableString;
    /**
     * The "0.00" pattern is used for the price difference before any trailing ".00" is stripped.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    public SnCollectionAdapter(Context context, int layoutId, List<SnBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SnBean item, int position) {
        ImageView iv = holder.getView(R.id.image);

        // pictureUrl must hold at least one entry, and only the first is shown. The error drawable
        // replaces a failed load.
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
            // Example: snPrice 120 and commodityPrice 100 give "¥20", then 20 / 100 × 10 gives
            // "2.0折", after which tx3 is hidden. A parse failure skips the remaining steps and
            // leaves tx3 as it was.
            tx3.setText("¥" + df.format(Float.valueOf(item.commodityInfo.snPrice) - Float.valueOf(item.commodityInfo.commodityPrice)).replace(".00", ""));
            Double tx3_zk = Double.parseDouble(tx3.getText().toString().replace("¥", "")) / Double.parseDouble(tx2_2.getText().toString().replace("¥", ""));
            tx3.setText(String.format("%.1f", tx3_zk * 10) + "折");
            tx3.setVisibility(View.GONE);
        } catch (Exception e) {
        }
        // A null commission shows "奖¥0".
        holder.setText(R.id.tx4, "奖¥" + (item.commission == null ? "0" : item.commission));

        try {
            holder.setText(R.id.shop_name, item.commodityInfo.supplierName);
        } catch (Exception e) {
        }
        // The position is stored as the tag on every bind, so a click reports the position from
        // this row's latest bind.
        holder.getView(R.id.iv_delect).setTag(position);
        holder.getView(R.id.iv_delect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the delete icon does nothing.
                if (mDeleteClickListener != null) {
                    mDeleteClickListener.onDeleteClick(v, (int) v.getTag());

                }


            }
        });


    }


    /**
     * The listener is typed with PddCollectionAdapter's OnDeleteClickLister, so callers must pass
     * that interface rather than the one declared below.
     */
    private PddCollectionAdapter.OnDeleteClickLister mDeleteClickListener;

    /**
     * 删除接口
     */
    public void setOnDeleteClickListener(PddCollectionAdapter.OnDeleteClickLister l) {
        this.mDeleteClickListener = l;
    }

    public interface OnDeleteClickLister {
        void onDeleteClick(View view, int position);
    }
}
