// Stands in for hongyang's base-adapter (com.zhy.adapter.recyclerview) CommonAdapter: a
// RecyclerView adapter over a list that inflates one row layout and binds each item through
// convert(ViewHolder, T, int).
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    private final int layoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        this.layoutId = layoutId;
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    View createItemView(ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    @Override
    void bind(ViewHolder holder, T item, int position) {
        convert(holder, item, position);
    }
}
