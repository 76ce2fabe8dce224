/*
 * Binds category entries to grid cells showing an icon and a name. It also holds one TextView that
 * callers set and read to track the highlighted cell, and the adapter never changes that view
 * itself.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.SubListByParentChildBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * Category cells of a grid (icon and name). textView is the highlighted cell's label, kept so the
 * fragment can un-highlight it when another cell is picked.
 */
public class ShopGridAdapter extends CommonAdapter<SubListByParentChildBean> {
    private TextView textView;

    public ShopGridAdapter(Context context, int layoutId, List<SubListByParentChildBean> datas) {
        super(context, layoutId, datas);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void convert(ViewHolder holder, SubListByParentChildBean item, int position) {
        ImageView icon = holder.getView(R.id.service_icon);
        // The icon value is appended directly to the host with nothing in between.
        Glide.with(mContext).load("https://www.shop.example" + item.getIcon()).dontAnimate().into(icon);
        holder.setText(R.id.service_name, item.getName());
    }
}
