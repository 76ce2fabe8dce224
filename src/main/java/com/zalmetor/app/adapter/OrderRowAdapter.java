/*
 * Holds the order list for a ListView and binds one shared row layout from the common OrderRowBean
 * fields. Subclasses supply only the bean type and the label placed before the order number.
 * setData swaps in a whole new list and redraws.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.OrderRowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared part of the order row adapters (ListView, item_order): the list and one row's order
 * number, status, goods, time, commission, price, rate and picture. Each platform's adapter gives
 * its bean type and the label before the order number.
 */
public abstract class OrderRowAdapter<T extends OrderRowBean> extends BaseAdapter {
    protected Context context;
    /**
     * The list starts empty, so the ListView shows no rows before setData is called.
     */
    protected List<T> list = new ArrayList<>();
    private final String label;

    public OrderRowAdapter(Context context, String label) {
        this.context = context;
        this.label = label;
    }

    public void setData(List<T> list) {
        // The given list is kept as the same object, not copied, and getCount and getView read it
        // from then on.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Fills the row (inflated when convertView is null) with the order at this position. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView reuses rows, and only a missing row is inflated. Every field below is
        // overwritten, so nothing from the previous order stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
        }
        T item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(label + item.order_sn);
        ((TextView) convertView.findViewById(R.id.tv_stu)).setText(item.status_text);
        ((TextView) convertView.findViewById(R.id.title_child)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText("创建时间:" + item.create_time);
        ((TextView) convertView.findViewById(R.id.tv_one)).setText("预估收益:¥" + item.commission);
        ((TextView) convertView.findViewById(R.id.tv_two)).setText("付款金额:¥" + item.price);
        ((TextView) convertView.findViewById(R.id.tv_three)).setText("佣金比例:" + item.rate + "%");
        Glide.with(context).load(item.img).placeholder(R.drawable.no_banner).dontAnimate().into((ImageView) convertView.findViewById(R.id.shop_image));
        return convertView;
    }
}
