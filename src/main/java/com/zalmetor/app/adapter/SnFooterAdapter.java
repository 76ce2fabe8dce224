/*
 * Fills one Sn footprint row from a SnBean each time CommonAdapter calls convert. It shows the
 * first picture, the name with a label_sn tag, snPrice and the commission. The delete icon reports
 * the row's bound position to the listener and then hides the del_item view. Tapping del_item
 * itself also hides it.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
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

public class SnFooterAdapter extends CommonAdapter<SnBean> {
    Drawable drawable;
    SpannableString spannableString;
    private DecimalFormat df = new DecimalFormat("0.00");

    public SnFooterAdapter(Context context, int layoutId, List<SnBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SnBean item, int position) {
        ImageView iv = holder.getView(R.id.image);

        Glide.with(mContext).load(item.commodityInfo.pictureUrl.get(0).picUrl).error(R.drawable.no_banner).dontAnimate().into(iv);

        spannableString = new SpannableString("    " + item.commodityInfo.commodityName);
        drawable = mContext.getResources().getDrawable(R.mipmap.label_sn);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        spannableString.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) holder.getView(R.id.title_child)).setText(spannableString);
        TextView tx2 = holder.getView(R.id.tx2);

        // This row shows snPrice as given, unlike the collection rows, which show commodityPrice.
        tx2.setText(item.commodityInfo.snPrice);
        // A null commission shows "奖¥0".
        holder.setText(R.id.tx4, "奖¥" + (item.commission == null ? "0" : item.commission));


        // The tag is refreshed on every bind, so the click handler reads the position from this
        // row's latest bind.
        holder.getView(R.id.iv_delect).setTag(position);

        // del_item is declared final so both click listeners below can reach the same view.
        final View del_item = holder.getView(R.id.del_item);
        holder.getView(R.id.iv_delect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // del_item is hidden only after a listener has been told. With no listener set,
                // the tap changes nothing.
                if (mDeleteClickListener != null) {
                    mDeleteClickListener.onDeleteClick(v, (int) v.getTag());
                    del_item.setVisibility(View.GONE);

                }


            }
        });

        // A tap on del_item itself hides it without calling the delete listener.
        del_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                del_item.setVisibility(View.GONE);
            }
        });


    }


    private OnDeleteClickLister mDeleteClickListener;

    /**
     * 删除接口
     */
    public void setOnDeleteClickListener(OnDeleteClickLister l) {
        this.mDeleteClickListener = l;
    }

    public interface OnDeleteClickLister {
        void onDeleteClick(View view, int position);
    }
}
