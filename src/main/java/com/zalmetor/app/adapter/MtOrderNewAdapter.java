package com.zalmetor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalmetor.app.bean.MtOrderBean;

/**
 * Meituan order rows (ListView): order number, status, goods, time, commission, price and rate.
 */
public class MtOrderNewAdapter extends OrderRowAdapter<MtOrderBean> {

    public MtOrderNewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MtOrderBean item = list.get(position);
        return row(convertView, parent, "美团订单号:" + item.order_sn, item.status_text, item.title,
                item.create_time, item.commission, item.price, item.rate, item.img);
    }
}
