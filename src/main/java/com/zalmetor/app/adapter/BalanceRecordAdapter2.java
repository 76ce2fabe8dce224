/*
 * Renders balance history as a sectioned list. Header rows show each group's header text. Item
 * rows unwrap the group's record into the action name, the signed amount, a date formatted by
 * DateUtils and the remaining balance. The amount line follows the same rule as the plain balance
 * list and adds the credited amount only when one is present. Every item row sets all four text
 * views on each bind, so a recycled row keeps none of another record's text.
 */
package com.zalmetor.app.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.BalanceRecordListBean;
import com.zalmetor.app.utils.DateUtils;

import java.util.List;

public class BalanceRecordAdapter2 extends BaseSectionQuickAdapter<BalanceRecordListBean.BalanceRecordListBeanGroup, BaseViewHolder> {


    public BalanceRecordAdapter2(int layoutResId, int sectionHeadResId, List<BalanceRecordListBean.BalanceRecordListBeanGroup> data) {
        super(layoutResId, sectionHeadResId, data);
    }


    @Override
    protected void convertHead(BaseViewHolder helper, BalanceRecordListBean.BalanceRecordListBeanGroup item) {
        helper.setText(R.id.tv_header, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, BalanceRecordListBean.BalanceRecordListBeanGroup item) {
        // The group wraps one record in its t field, and header groups go to convertHead instead,
        // so here t is the record to display.
        BalanceRecordListBean.BalanceRecordListChildBean balanceRecordListChildBean = item.t;
        helper.setText(R.id.tv_one, balanceRecordListChildBean.getAction_zh());
        switch (balanceRecordListChildBean.getAction()) {
            case "consume":
                break;
            case "rebate":
                break;
            case "registration":
                break;
            case "invite":
                break;
            case "info_perfect":
                break;
            case "share_shop":
                break;
            case "taobao_bound":
               break;
            case "recharge":
            case "draw":
                break;
        }
        // With symbol +, money 50 and real_money 49.5 this shows +50元(到账:49.5)元, while a null or
        // empty real_money gives +50元.
        if (balanceRecordListChildBean.real_money != null && !"".equals(balanceRecordListChildBean.real_money)) {
            helper.setText(R.id.tv_two, balanceRecordListChildBean.getAction_symbol() + balanceRecordListChildBean.getMoney() + "元(到账:" + balanceRecordListChildBean.real_money + ")" + "元");
        } else {
            helper.setText(R.id.tv_two, balanceRecordListChildBean.getAction_symbol() + balanceRecordListChildBean.getMoney() + "元");

        }

        // pay_time goes through DateUtils.format_yyyy_MMstr before display, rather than being
        // shown as received like in the plain list.
        helper.setText(R.id.tv_three,  (DateUtils.format_yyyy_MMstr(balanceRecordListChildBean.getPay_time())));
        // tv_four shows the balance only when it is non-null and non-empty, and is emptied
        // otherwise, so a reused row keeps no other record's balance; unlike the plain list, no 元
        // suffix is added.
        if (balanceRecordListChildBean.getAll_money()!= null && !"".equals(balanceRecordListChildBean.getAll_money()))
        helper.setText(R.id.tv_four, "余额：" + balanceRecordListChildBean.getAll_money());
        else helper.setText(R.id.tv_four, "");
    }
}
