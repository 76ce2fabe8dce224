/*
 * Binds order records to rows showing order number, status, title, date, profit, order price and a
 * rate percentage, and loads the product image with Glide. Whether the rate column shows depends
 * on the static MyOrderActivity.CURRENT_ORDER_TYPE read at bind time, so rows bound before and
 * after that value changes can differ. A loading dialog is built and configured in the
 * constructor.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.FxBean;
import com.zalmetor.app.my.MyOrderActivity;
import com.zalmetor.app.widget.LoadingDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FxAdapter extends CommonAdapter<FxBean> {
    private List<FxBean> dataList = new ArrayList<>();
    /**
     * Created once per adapter with a fixed message and no dismissal on outside touch; convert
     * itself never shows or hides it.
     */
    final LoadingDialog loadingDialog;
    private Context context;
    DecimalFormat df = new DecimalFormat("0.00");

    public FxAdapter(Context context, int layoutId, List<FxBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
        loadingDialog = LoadingDialog.createDialog(context);
        loadingDialog.setMessage("查询中...");
        loadingDialog.setCanceledOnTouchOutside(false);
    }


    @Override
    protected void convert(ViewHolder holder, FxBean model, int position) {
        holder.setText(R.id.tv_name, "订单号:" + model.order_num);
        holder.setText(R.id.tv_stu, model.status_zh);
        // The order-number view and the copy button are hidden on every bind, so their layout
        // space collapses for all rows.
        holder.getView(R.id.order_num).setVisibility(View.GONE);
        holder.setText(R.id.title_child, model.title);
        holder.setText(R.id.tv_date, model.add_time);
        if (model.profit_price != null) {
            holder.setText(R.id.tv_one, model.profit_price);
        }
        if (model.order_price != null) {
            holder.setText(R.id.tv_two, model.order_price);
        }
        if (model.rate != null) {
            if (!TextUtils.isEmpty(model.rate)) {
                StringBuffer sb = new StringBuffer();
                // The stored rate is divided by 10, then formatted to two decimals; for example
                // "125" becomes 12.50%. A non-numeric string makes Float.valueOf throw
                // NumberFormatException.
                sb.append(df.format(Float.valueOf(model.rate)/10)).append("%");
                holder.setText(R.id.tv_three, sb.toString());
            } else {
                // An empty rate and a null rate both end up as 0%.
                holder.setText(R.id.tv_three, "0%");
            }
        } else {
            holder.setText(R.id.tv_three, "0%");
        }

        // Types above 1 use INVISIBLE rather than GONE, so the column keeps its space and the row
        // layout does not shift between order types.
        if (MyOrderActivity.CURRENT_ORDER_TYPE > 1) {
            holder.getView(R.id.tv_three).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.tv_three).setVisibility(View.VISIBLE);
        }
        // Absolute URLs load as given; any other value, null included, is joined to the host
        // prefix and gets the no_banner placeholder.
        if (model.img != null && model.img.startsWith("http")) {
            Glide.with(context).load(model.img).dontAnimate().into(((ImageView) holder.getView(R.id.shop_image)));
        } else {
            Glide.with(context).load("https://www.shop.example" + model.img).placeholder(R.drawable.no_banner).dontAnimate().into(((ImageView) holder.getView(R.id.shop_image)));
        }
        holder.getView(R.id.txt_copy1).setVisibility(View.GONE);
    }
}
