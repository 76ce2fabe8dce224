package com.zalmetor.app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.MessageCenterBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Help article rows: title, date and picture (img is a path on the host).
 */
public class XtAdapter extends CommonAdapter<MessageCenterBean.MessageCenterChildBean> {

    public XtAdapter(Context context, int layoutId, List<MessageCenterBean.MessageCenterChildBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MessageCenterBean.MessageCenterChildBean item, int position) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_time, item.getPubtime());
        ImageView img = holder.getView(R.id.iv_img);
        Glide.with(mContext).load("https://www.shop-api.example" + item.getImg()).placeholder(R.drawable.no_banner).dontAnimate().into(img);
    }
}
