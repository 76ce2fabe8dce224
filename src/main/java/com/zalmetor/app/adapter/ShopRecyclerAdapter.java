/*
 * Fills one goods row from a TaobaoGuestBean child item each time CommonAdapter calls convert. The
 * title starts with an image tag chosen by user type. The price shown is the final price minus the
 * coupon, with the final price struck through. The reward is either computed from the commission
 * rate, the stored "rate" setting and the shown price, or taken straight from the item, depending
 * on which activity hosts the list. Sales of 10000 or more are shown in units of 万.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.HaoWuActivity;
import com.zalmetor.app.activity.SearchResultActivity;
import com.zalmetor.app.activity.TbSearchResultActivity;
import com.zalmetor.app.bean.TaobaoGuestBean;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.utils.StringUtils;
import com.zalmetor.app.utils.VerticalImageSpan;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Locale;

public class ShopRecyclerAdapter extends CommonAdapter<TaobaoGuestBean.TaobaoGuesChildtBean> {
    /**
     * drawable and spannableString are rebuilt on every convert call, so they only ever hold the
     * last bound row's values.
     */
    Drawable drawable;
    SpannableString spannableString;

    public ShopRecyclerAdapter(Context context, int layoutId, List<TaobaoGuestBean.TaobaoGuesChildtBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TaobaoGuestBean.TaobaoGuesChildtBean item, int position) {
        ImageView iv = holder.getView(R.id.image);
        // The placeholder shows while the picture loads, and dontAnimate turns off Glide's
        // cross-fade.
        Glide.with(mContext).load(item.getPict_url()).placeholder(R.mipmap.icon_defult_boy).dontAnimate().into(iv);

        // The first of the four leading spaces is covered by the tag image, because the span runs
        // over [0,1). The rest keep a gap before the title.
        spannableString = new SpannableString("    " + item.getTitle());
        // A user type of "1" or "B" picks label_tm. Any other value, null included, picks
        // label_tb.
        if ("1".equals(item.getUser_type()) || "B".equals(item.getUser_type())) {
            drawable = mContext.getResources().getDrawable(R.mipmap.label_tm);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.label_tb);
        }
        // ImageSpan draws the drawable within its bounds, so they must be set here. This uses the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        spannableString.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) holder.getView(R.id.title_child)).setText(spannableString);

        holder.setText(R.id.tx2, String.format(Locale.CHINA, "%.2f", StringUtils.doStringToDouble(item.getZk_final_price()) - StringUtils.doStringToDouble(item.getCoupon_amount())));
        TextView tx2_2 = holder.getView(R.id.tx2_2);
        tx2_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tx2_2.setText("¥" + item.getZk_final_price());
        TextView tx3 = holder.getView(R.id.tx3);
        TextView tx2 = holder.getView(R.id.tx2);
        // A coupon of "5.00" shows as "¥5". "5.50" is shown unchanged.
        tx3.setText("¥" + item.getCoupon_amount().replace(".00", ""));

        try {
            // Reward equals commission_rate times the stored rate, divided by 1000000.00, times
            // the shown price. Example: rate 2000, setting 50 and price 100 give "奖¥10.00". Any
            // parse failure shows "奖¥0".
            if (mContext instanceof SearchResultActivity || mContext instanceof HaoWuActivity || mContext instanceof TbSearchResultActivity) {
                holder.setText(R.id.tx4, "奖¥" + String.format("%.2f", Double.valueOf(item.getCommission_rate()) * SPUtils.getIntData(mContext, "rate", 0) / 1000000.00 * Double.valueOf(tx2.getText().toString().replace("¥", ""))));
            } else {
                holder.setText(R.id.tx4, "奖¥" + item.getCommission());
            }
        } catch (Exception e) {
            holder.setText(R.id.tx4, "奖¥0");
        }

        // Volume must parse as an int. Example: "8500" shows "销量8500", and "25000" shows "销量2.5万".
        if (Integer.parseInt(item.getVolume()) < 10000) {
            holder.setText(R.id.tx5, "销量" + item.getVolume());
        } else {
            holder.setText(R.id.tx5, "销量" + String.format("%.1f", (Float.parseFloat(item.getVolume()) / 10000f)) + "万");
        }
        try {
            // An empty name sets alpha to 0 rather than GONE, so the row keeps its layout; a name
            // sets it back to 1, as the row may have been bound to an empty one before.
            if (!"".equals(item.getShop_name())) {
                holder.setText(R.id.shop_name, item.getShop_name());
                holder.setAlpha(R.id.shop_name, 1);
            } else {
                holder.setAlpha(R.id.shop_name, 0);
            }
        } catch (Exception e) {
        }
    }
}
