/*
 * Renders sign-in history as a sectioned list. Header rows show each group's header text. Item
 * rows unwrap the group's record to show its sign type with points, the sign time and the
 * consecutive-day count.
 */
package com.zalmetor.app.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.AttendRecordBean;

import java.util.List;

public class AttendRecordAdapter extends BaseSectionQuickAdapter<AttendRecordBean.AttendRecordGroup, BaseViewHolder> {


    public AttendRecordAdapter(int layoutResId, int sectionHeadResId, List<AttendRecordBean.AttendRecordGroup> data) {
        super(layoutResId, sectionHeadResId, data);
    }


    @Override
    protected void convertHead(BaseViewHolder helper, AttendRecordBean.AttendRecordGroup item) {
        helper.setText(R.id.tv_header, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttendRecordBean.AttendRecordGroup item) {
        // The group wraps one record in its t field, and header groups go to convertHead instead,
        // so here t is the record to show.
        AttendRecordBean.Items attendRecordBean = item.t;
        // Joins the sign type and the point with a plus sign, so a type of A with point 5 reads
        // A+5.
        helper.setText(R.id.tv_two, attendRecordBean.getSign_type() + "+" + attendRecordBean.getPoint());
        helper.setText(R.id.tv_three,  attendRecordBean.getSign_time());
        helper.setText(R.id.tv_four,  "连续签到" + attendRecordBean.getContinuous_day() + "天");
    }
}
