/*
 * Fills ListView rows for team members with an avatar, level icon, name, amounts, counts and
 * registration time. The mobile field and upgrade button appear only when userType is "t1", and
 * the button also needs give_away and the member's is_upgrade flag to be true. Tapping the button
 * posts an UpUserEvent carrying the member uid on the default EventBus, where any subscriber
 * handles it. Both flags are read only inside convert.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.TeamListBean;
import com.zalmetor.app.bean.event.UpUserEvent;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyMarketAdapter extends CommonAdapter<TeamListBean.Teamlist> {

    /**
     * Set through setUserType; while it is null, every row hides the mobile and upgrade views.
     */
    private String userType;
    private boolean give_away;
    /**
     * This is the same list object that is passed to the superclass, so getCount reflects changes
     * made to it after construction.
     */
    List<TeamListBean.Teamlist> list;
    public MyMarketAdapter(Context context, int layoutId, List<TeamListBean.Teamlist> datas) {
        super(context, layoutId, datas);
        this.list = datas;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    protected void convert(ViewHolder viewHolder, final TeamListBean.Teamlist item, int position) {
        ImageView imageView = viewHolder.getView(R.id.image_icon);
        TextView up = viewHolder.getView(R.id.jishu_up);
        // A null avatar becomes an empty URL so that the error icon shows; skipMemoryCache makes
        // each bind reload the image rather than reuse a bitmap cached in memory.
        Glide.with(mContext).load(item.avatar==null?"":item.avatar).dontAnimate().error(R.mipmap.app_icon).skipMemoryCache(true).into(imageView);
        viewHolder.setText(R.id.title_tv, item.name);
        if(TextUtils.equals(userType,"t1")){
            viewHolder.getView(R.id.jishu_tv2).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.jishu_tv2,item.mobile);
            if (give_away && item.is_upgrade){
                viewHolder.getView(R.id.jishu_up).setVisibility(View.VISIBLE);
            }else{
                viewHolder.getView(R.id.jishu_up).setVisibility(View.GONE);
            }
        }else{
            viewHolder.getView(R.id.jishu_tv2).setVisibility(View.GONE);
            viewHolder.getView(R.id.jishu_up).setVisibility(View.GONE);
        }
        ImageView iv_level = viewHolder.getView(R.id.iv_level);
        Glide.with(mContext).load(item.group_icon==null?"":item.group_icon).dontAnimate().skipMemoryCache(true).into(iv_level);
        // Amounts are shown as given after the currency sign, with no number formatting.
        viewHolder.setText(R.id.tv_last,"¥"+item.amount_last_finish);
        viewHolder.setText(R.id.tv_now,"¥"+item.amount_current);
        viewHolder.setText(R.id.tv_today,"¥"+item.amount_today);
        viewHolder.setText(R.id.jishu_type, item.identity_title);
        viewHolder.setText(R.id.yaoqingren_tv, item.referrer_num);
        viewHolder.setText(R.id.yaoqingren_ont_tv, item.order_num);
        viewHolder.setText(R.id.jishu_tv, item.register_time);
        // The listener is reattached on every bind, so a recycled view always posts the uid of the
        // item it currently shows.
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UpUserEvent(item.uid));
            }
        });
    }

    /**
     * Takes effect on the next bind, so notifyDataSetChanged is needed to update rows already on
     * screen.
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setGive_away(boolean give_away) {
        this.give_away = give_away;
    }
}
