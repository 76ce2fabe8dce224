// Stands in for hongyang's base-adapter (com.zhy.adapter.recyclerview.wrapper)
// HeaderAndFooterWrapper: a RecyclerView adapter that shows the added header views, one per row,
// above the rows of the adapter it wraps, and follows that adapter's changes.
package com.zhy.adapter.recyclerview.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no footer views and no grid or staggered span handling, so in a grid a header fills one cell
 * rather than the full row as in the library.
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER_TYPE_BASE = 100000;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        this.inner = adapter;
        // The library's wrapper does not watch the inner adapter; this one answers every inner
        // change with a full refresh.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_TYPE_BASE + position;
        }
        return inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + headers.size()) {
            View header = headers.get(viewType - HEADER_TYPE_BASE);
            ViewParent old = header.getParent();
            if (old instanceof ViewGroup) {
                ((ViewGroup) old).removeView(header);
            }
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= headers.size()) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }
}
