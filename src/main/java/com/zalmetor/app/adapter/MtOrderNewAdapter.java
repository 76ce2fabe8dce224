/*
 * Gives OrderRowAdapter the Meituan bean type and order-number label. All row inflation and
 * binding come from the base class.
 */
package com.zalmetor.app.adapter;

import android.content.Context;

import com.zalmetor.app.bean.MtOrderBean;

/**
 * Meituan order rows (ListView): order number, status, goods, time, commission, price and rate.
 */
public class MtOrderNewAdapter extends OrderRowAdapter<MtOrderBean> {

    public MtOrderNewAdapter(Context context) {
        super(context, "美团订单号:");
    }
}
