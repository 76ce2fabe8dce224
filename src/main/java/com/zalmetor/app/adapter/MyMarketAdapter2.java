/*
 * Binds team-member rows into a RecyclerView quick adapter with the fixed my_marke_item layout.
 * Each row shows an avatar, level icon, name, three amounts, identity title, referrer and order
 * counts and registration time. The mobile field and upgrade button show only for userType "t1",
 * and the button also needs give_away and the item's is_upgrade. The button posts an UpUserEvent
 * with the member uid on the default EventBus.
 */
package com.zalmetor.app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.TeamListBean;
import com.zalmetor.app.bean.event.UpUserEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyMarketAdapter2 extends BaseQuickAdapter<TeamListBean.Teamlist, BaseViewHolder> {

    private String userType;
    /**
     * Matters only when userType is "t1"; it is false by default, which hides every upgrade
     * button.
     */
    private boolean give_away;
    List<TeamListBean.Teamlist> list;
    public MyMarketAdapter2(List<TeamListBean.Teamlist> data) {
        super(R.layout.my_marke_item, data);
        this.list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TeamListBean.Teamlist item) {
        ImageView imageView = helper.getView(R.id.image_icon);
        // A null avatar becomes an empty URL so that the error icon shows, and the memory cache is
        // bypassed on every bind.
        Glide.with(mContext).load(item.avatar==null?"":item.avatar).dontAnimate().error(R.mipmap.app_icon).skipMemoryCache(true).into(imageView);
        helper.setText(R.id.title_tv, item.name);
        // TextUtils.equals treats a null userType as unequal, so every row takes the else branch
        // until setUserType is called.
        if(TextUtils.equals(userType,"t1")){
            helper.getView(R.id.jishu_tv2).setVisibility(View.VISIBLE);
            helper.setText(R.id.jishu_tv2,item.mobile);
            if (give_away && item.is_upgrade){
                helper.getView(R.id.jishu_up).setVisibility(View.VISIBLE);
            }else{
                helper.getView(R.id.jishu_up).setVisibility(View.GONE);
            }
        }else{
            helper.getView(R.id.jishu_tv2).setVisibility(View.GONE);
            helper.getView(R.id.jishu_up).setVisibility(View.GONE);
        }
        ImageView iv_level = helper.getView(R.id.iv_level);
        Glide.with(mContext).load(item.group_icon==null?"":item.group_icon).dontAnimate().skipMemoryCache(true).into(iv_level);
        // Amounts are appended after the currency sign as given, with no number formatting.
        helper.setText(R.id.tv_last,"¥"+item.amount_last_finish);
        helper.setText(R.id.tv_now,"¥"+item.amount_current);
        helper.setText(R.id.tv_today,"¥"+item.amount_today);
        helper.setText(R.id.jishu_type, item.identity_title);
        helper.setText(R.id.yaoqingren_tv, item.referrer_num);
        helper.setText(R.id.yaoqingren_ont_tv, item.order_num);
        helper.setText(R.id.jishu_tv, item.register_time);
        // The listener is set on each bind and captures the current item, so a recycled view
        // reports the uid it now shows.
        final TextView up = helper.getView(R.id.jishu_up);
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UpUserEvent(item.uid));
            }
        });
    }

    /**
     * Read only during convert, so call notifyDataSetChanged afterwards to refresh rows that are
     * already bound.
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setGive_away(boolean give_away) {
        this.give_away = give_away;
    }
}
