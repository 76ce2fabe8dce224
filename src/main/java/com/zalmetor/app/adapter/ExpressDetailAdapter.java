/*
 * Binds each step of a parcel's trace to a row showing the station text and the accepted time,
 * exactly as the bean holds them.
 */
package com.zalmetor.app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.ExpressDetailBean;

import java.util.List;

/**
 * Logistics trace rows: where the parcel was and when, in the order of the list.
 */
public class ExpressDetailAdapter extends BaseQuickAdapter<ExpressDetailBean.Item.Child, BaseViewHolder> {

    public ExpressDetailAdapter(int layoutResId, List<ExpressDetailBean.Item.Child> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpressDetailBean.Item.Child item) {
        // Both are public bean fields set without formatting, and a null value leaves the text
        // empty.
        helper.setText(R.id.tv_station, item.AcceptStation);
        helper.setText(R.id.tv_time, item.AcceptTime);
    }
}
