/*
 * Gives OrderRowAdapter the JD bean type and order-number label. All row inflation and binding
 * come from the base class.
 */
package com.zalmetor.app.adapter;

import android.content.Context;

import com.zalmetor.app.bean.JdOrderBean;

/**
 * JD order rows (ListView): order number, status, goods, time, commission, price and rate.
 */
public class JdOrderNewAdapter extends OrderRowAdapter<JdOrderBean> {

    public JdOrderNewAdapter(Context context) {
        super(context, "京东订单号:");
    }
}
