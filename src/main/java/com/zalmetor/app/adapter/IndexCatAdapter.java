/*
 * Shows each child category's name in a row, with BaseQuickAdapter supplying the item layout and
 * the list given at construction.
 */
package com.zalmetor.app.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.ShopTabsChildBean;

import java.util.List;

public class IndexCatAdapter extends BaseQuickAdapter<ShopTabsChildBean, BaseViewHolder> {
    public IndexCatAdapter(int layoutResId, @Nullable List<ShopTabsChildBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopTabsChildBean item) {
        helper.setText(R.id.txt_name, item.getName());
    }
}
