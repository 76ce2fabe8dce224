/*
 * Binds ZeroBuyBean.Item entries into BaseQuickAdapter rows. Each row shows a Glide picture, the
 * goods name, a final price after coupon and subsidy, the struck-through zk_final_price, sales,
 * the coupon amount and the subsidy. The final price shown is never below ¥0.00.
 */
package com.zalmetor.app.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.ZeroBuyBean;
import com.zalmetor.app.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ZeroBuyAdapter extends BaseQuickAdapter<ZeroBuyBean.Item,BaseViewHolder> {
    DecimalFormat df = new DecimalFormat("0.0");//格式化小数

    public ZeroBuyAdapter(int layoutResId, @Nullable List<ZeroBuyBean.Item> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZeroBuyBean.Item item) {
        ImageView imageView = helper.getView(R.id.image);
        Glide.with(mContext).load(item.pict_url)
                .placeholder(R.drawable.no_banner)
                .dontAnimate()
                .into(imageView);
        TextView textView = helper.getView(R.id.title_child);
        textView.setText(item.goods_name);

        // The price is zk_final_price − coupon_amount − subsidy_amount, so 20 − 5 − 10 gives
        // ¥5.00. subsidy_amount goes through Double.parseDouble, so a null or non-numeric value
        // throws here.
        Double price = StringUtils.doStringToDouble(item.zk_final_price) - StringUtils.doStringToDouble(item.coupon_amount) - Double.parseDouble(item.subsidy_amount);
        // A zero or negative result, such as 20 − 5 − 15 = 0, shows as ¥0.00.
        if (price > 0) {
            helper.setText(R.id.tx2, "¥" + String.format("%.2f", price));
        }else {
            helper.setText(R.id.tx2, "¥" +"0.00");
        }

        TextView textView_tx2_2 = helper.getView(R.id.tx2_2);
        textView_tx2_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textView_tx2_2.setText("¥" + item.zk_final_price);  //原价

        TextView textView_tx3 = helper.getView(R.id.tx3);

        TextView textView_tx2_3 = helper.getView(R.id.tx2_3);

        double sales = Double.parseDouble(item.volume);
        // Below 1000 the raw volume string shows. From 1000 up it is divided by 10000 and shown
        // with one decimal, so 25000 gives 销量2.5万 and 1800 gives 销量0.2万.
        if (sales < 1000) {
            textView_tx2_3.setText("销量" + item.volume);
        } else {
            textView_tx2_3.setText("销量" + df.format(sales / 10000) + "万");

        }

        // Only the ".00" ending is dropped, so "5.00" shows ¥5 while "5.50" stays ¥5.50.
        textView_tx3.setText("¥" + item.coupon_amount.replace(".00", ""));

        helper.setText(R.id.tx4, "补贴¥" + item.subsidy_amount);  //补贴金额
    }
}
