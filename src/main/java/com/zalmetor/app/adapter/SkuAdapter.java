/*
 * Shows each SkuBean's value as the text of R.id.text in a CommonAdapter list row.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zalmetor.app.R;
import com.zalmetor.app.bean.SkuBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SkuAdapter extends CommonAdapter<SkuBean> {


    public SkuAdapter(Context context, int layoutId, List<SkuBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SkuBean skuBean, int position) {
        // Only the text is set here. Views have no click or selection state handling.
        TextView view = holder.getView(R.id.text);
        view.setText(skuBean.value);

    }


}
