/*
 * Extends the shared order row with a logistics button. super.getView fills the common fields. The
 * button is then shown and given a click handler only when the order has an express number.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zalmetor.app.R;
import com.zalmetor.app.activity.ExpressActivity;
import com.zalmetor.app.bean.OrderGuestNewBean;

/**
 * Taobao order rows (ListView): order number, status, goods, time, commission, price and rate;
 * a shipped order opens its logistics.
 */
public class OrderNewAdapter extends OrderRowAdapter<OrderGuestNewBean.OrderBean> {

    public OrderNewAdapter(Context context) {
        super(context, "淘宝订单号:");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderGuestNewBean.OrderBean item = list.get(position);
        // The base class inflates or reuses the row and fills it, and this method only adjusts the
        // logistics view afterwards.
        convertView = super.getView(position, convertView, parent);
        // A shipped order shows its logistics button, which opens the tracking screen.
        View wuliu = convertView.findViewById(R.id.txt_wuliu);
        // A recycled row may still show the button from a shipped order, so an order without a
        // number hides it explicitly.
        if (TextUtils.isEmpty(item.express_number)) {
            wuliu.setVisibility(View.GONE);
        } else {
            wuliu.setVisibility(View.VISIBLE);
            wuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ExpressActivity.class);
                    // ExpressActivity receives the order's logistics value under "logistics" and
                    // the express number under "number".
                    intent.putExtra("logistics", item.logistics);
                    intent.putExtra("number", item.express_number);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }
}
