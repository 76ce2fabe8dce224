package com.zalmetor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalmetor.app.bean.JdOrderBean;

/**
 * JD order rows (ListView): order number, status, goods, time, commission, price and rate.
 */
public class JdOrderNewAdapter extends OrderRowAdapter<JdOrderBean> {

    public JdOrderNewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JdOrderBean item = list.get(position);
        return row(convertView, parent, "京东订单号:" + item.order_sn, item.status_text, item.title,
                item.create_time, item.commission, item.price, item.rate, item.img);
    }
}
