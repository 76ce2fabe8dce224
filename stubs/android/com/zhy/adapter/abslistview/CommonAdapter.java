// Stands in for hongyang's base-adapter (com.zhy.adapter.abslistview) CommonAdapter: a
// ListView/GridView adapter over a list that inflates one row layout (reusing recycled rows) and
// binds each item through convert(ViewHolder, T, int).
package com.zhy.adapter.abslistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    private final int layoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.mDatas = datas;
    }

    protected abstract void convert(ViewHolder viewHolder, T item, int position);

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = convertView != null && convertView.getTag() instanceof ViewHolder
                ? (ViewHolder) convertView.getTag()
                : new ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        convert(holder, getItem(position), position);
        return holder.convertView;
    }
}
