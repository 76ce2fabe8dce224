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

import java.util.ArrayList;
import java.util.List;

/**
 * The shared part of the order row adapters (ListView, item_order): the list and one row's order
 * number, status, goods, time, commission, price, rate and picture. Each platform's adapter gives
 * its bean type and, in getView, the fields of one order.
 */
public abstract class OrderRowAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list = new ArrayList<>();

    public OrderRowAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> list) {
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

    /** Fills the row (inflated when convertView is null); name is the order number with its label. */
    protected View row(View convertView, ViewGroup parent, String name, String status, String title, String time,
                       String commission, String price, String rate, String img) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(name);
        ((TextView) convertView.findViewById(R.id.tv_stu)).setText(status);
        ((TextView) convertView.findViewById(R.id.title_child)).setText(title);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText("创建时间:" + time);
        ((TextView) convertView.findViewById(R.id.tv_one)).setText("预估收益:¥" + commission);
        ((TextView) convertView.findViewById(R.id.tv_two)).setText("付款金额:¥" + price);
        ((TextView) convertView.findViewById(R.id.tv_three)).setText("佣金比例:" + rate + "%");
        Glide.with(context).load(img).placeholder(R.drawable.no_banner).dontAnimate().into((ImageView) convertView.findViewById(R.id.shop_image));
        return convertView;
    }
}
