/*
 * Gives OrderRowAdapter the Suning bean type and order-number label. All row inflation and binding
 * come from the base class.
 */
package com.zalmetor.app.adapter;

import android.content.Context;

import com.zalmetor.app.bean.SnOrderBean;

/**
 * Suning order rows (ListView): order number, status, goods, time, commission, price and rate.
 */
public class SnOrderNewAdapter extends OrderRowAdapter<SnOrderBean> {

    public SnOrderNewAdapter(Context context) {
        super(context, "苏宁订单号:");
    }
}
