/*
 * Binds help articles to RecyclerView rows. Its constructor installs the item click handler, which
 * opens NewsActivity with the tapped article's id and title.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.NewsActivity;
import com.zalmetor.app.bean.MessageCenterBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Help article rows: title, date and picture (img is a path on the host); a tap opens the article.
 */
public class XtAdapter extends CommonAdapter<MessageCenterBean.MessageCenterChildBean> {

    public XtAdapter(Context context, int layoutId, final List<MessageCenterBean.MessageCenterChildBean> datas) {
        super(context, layoutId, datas);
        // The handler looks up the tapped position in datas, the list passed to this constructor.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                NewsActivity.actionStart(mContext, datas.get(position).getId(), datas.get(position).getTitle());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    @Override
    protected void convert(ViewHolder holder, MessageCenterBean.MessageCenterChildBean item, int position) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_time, item.getPubtime());
        ImageView img = holder.getView(R.id.iv_img);
        // img is a path joined to the host as it stands, and no_banner shows until the picture
        // loads.
        Glide.with(mContext).load("https://www.shop-api.example" + item.getImg()).placeholder(R.drawable.no_banner).dontAnimate().into(img);
    }
}
