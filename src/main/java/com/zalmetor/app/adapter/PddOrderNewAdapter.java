/*
 * Gives OrderRowAdapter the Pinduoduo bean type and order-number label. All row inflation and
 * binding come from the base class.
 */
package com.zalmetor.app.adapter;

import android.content.Context;

import com.zalmetor.app.bean.PddOrderBean;

/**
 * Pinduoduo order rows (ListView): order number, status, goods, time, commission, price and rate.
 */
public class PddOrderNewAdapter extends OrderRowAdapter<PddOrderBean> {

    public PddOrderNewAdapter(Context context) {
        super(context, "拼多多订单号:");
    }
}
