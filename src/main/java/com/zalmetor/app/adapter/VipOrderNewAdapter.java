/*
 * Gives OrderRowAdapter the Vipshop bean type and order-number label. All row inflation and
 * binding come from the base class.
 */
package com.zalmetor.app.adapter;

import android.content.Context;

import com.zalmetor.app.bean.VipOrderBean;

/**
 * Vipshop order rows (ListView): order number, status, goods, time, commission, price and rate.
 */
public class VipOrderNewAdapter extends OrderRowAdapter<VipOrderBean> {

    public VipOrderNewAdapter(Context context) {
        super(context, "唯品会订单号:");
    }
}
