package com.zalmetor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalmetor.app.bean.SnOrderBean;

/**
 * Suning order rows (ListView): order number, status, goods, time, commission, price and rate.
 */
public class SnOrderNewAdapter extends OrderRowAdapter<SnOrderBean> {

    public SnOrderNewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SnOrderBean item = list.get(position);
        return row(convertView, parent, "苏宁订单号:" + item.order_sn, item.status_text, item.title,
                item.create_time, item.commission, item.price, item.rate, item.img);
    }
}
