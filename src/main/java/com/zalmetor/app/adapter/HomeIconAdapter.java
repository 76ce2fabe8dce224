/*
 * Binds each service entry to a row holding its icon, loaded with Glide from a path joined to a
 * fixed host prefix, and its name.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.SetBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HomeIconAdapter extends CommonAdapter<SetBean.Item> {

    public HomeIconAdapter(Context context, int layoutId, List<SetBean.Item> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SetBean.Item setBean, int position) {
        ImageView imageView = holder.getView(R.id.service_icon);
        Glide.with(mContext).load("https://www.shop.example" + setBean.icon).dontAnimate().into(imageView);
        holder.setText(R.id.service_name, setBean.name);
    }
}
