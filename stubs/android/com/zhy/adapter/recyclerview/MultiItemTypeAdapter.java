// Stands in for hongyang's base-adapter (com.zhy.adapter.recyclerview) MultiItemTypeAdapter: the
// RecyclerView adapter under CommonAdapter. It keeps the context and the list, makes a row per
// item and reports taps and long presses on a row to its OnItemClickListener with the row's index
// in the list.
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    MultiItemTypeAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /** Makes the row view. */
    abstract View createItemView(ViewGroup parent);

    /** Binds one row. */
    abstract void bind(ViewHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createItemView(parent));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Set before binding, so a row that sets its own click listener in convert keeps it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onItemClickListener != null && onItemClickListener.onItemLongClick(v, holder, position);
            }
        });
        bind(holder, mDatas.get(position), position);
    }
}
