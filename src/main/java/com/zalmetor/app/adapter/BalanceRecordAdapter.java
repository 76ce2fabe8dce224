/*
 * Fills each ListView row from one balance record: the action's display name, the signed amount
 * with the credited amount when there is one, the pay time as received, and the running balance
 * followed by 元.
 */
package com.zalmetor.app.adapter;

import android.content.Context;

import com.zalmetor.app.R;
import com.zalmetor.app.bean.BalanceRecordListBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class BalanceRecordAdapter extends CommonAdapter<BalanceRecordListBean.BalanceRecordListChildBean> {


    public BalanceRecordAdapter(Context context, int layoutId, List<BalanceRecordListBean.BalanceRecordListChildBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, BalanceRecordListBean.BalanceRecordListChildBean item, int position) {
        viewHolder.setText(R.id.tv_one, item.getAction_zh());
        switch (item.getAction()){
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

        // The credited amount is appended only when real_money is non-null and non-empty. With
        // symbol -, money 100 and real_money 98 the text is -100元(到账:98)元, otherwise it is just
        // -100元.
        if (item.real_money != null && !"".equals(item.real_money)){
            viewHolder.setText(R.id.tv_two, item.getAction_symbol() + item.getMoney()+"元(到账:"+item.real_money+")"+"元");
        }else {
            viewHolder.setText(R.id.tv_two, item.getAction_symbol() + item.getMoney()+"元");
        }

        viewHolder.setText(R.id.tv_three, item.getPay_time());
        // Unlike the sectioned balance list, the balance gets no emptiness check here and always
        // ends in 元.
        viewHolder.setText(R.id.tv_four, "余额：" + item.getAll_money()+"元");
    }

}
