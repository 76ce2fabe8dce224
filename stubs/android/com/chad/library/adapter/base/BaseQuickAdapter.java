// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library) BaseQuickAdapter: a
// RecyclerView adapter that inflates one row layout per item and binds it through convert(K, T),
// with header views (shown together at the top), an empty view (shown alone while there is no
// data) and an item click listener (a tap on a row gives its index in getData()).
// K is always BaseViewHolder in this app, so rows get a plain BaseViewHolder.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    static final int HEADER_VIEW = 0x111;
    static final int EMPTY_VIEW = 0x555;

    protected Context mContext;
    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout;
    private FrameLayout emptyLayout;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        detach(header);
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        detach(emptyView);
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    private boolean showsEmpty() {
        return emptyLayout != null && data.isEmpty();
    }

    private int headerCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // While the empty view shows, the headers are hidden and the count is 1; the library does
        // the same by default but can show both through setHeaderAndEmpty(true).
        return showsEmpty() ? 1 : headerCount() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) {
            return EMPTY_VIEW;
        }
        if (position < headerCount()) {
            return HEADER_VIEW;
        }
        return itemType(data.get(position - headerCount()));
    }

    /** The row type of an item; overridden for section headers. */
    int itemType(T item) {
        return 0;
    }

    /** The row layout for a row type; overridden for section headers. */
    int layoutFor(int viewType) {
        return layoutResId;
    }

    /** Binds an item row; overridden for section headers. */
    void bind(K holder, T item) {
        convert(holder, item);
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER_VIEW) {
            detach(headerLayout);
            return (K) new BaseViewHolder(headerLayout);
        }
        if (viewType == EMPTY_VIEW) {
            detach(emptyLayout);
            return (K) new BaseViewHolder(emptyLayout);
        }
        View view = LayoutInflater.from(mContext).inflate(layoutFor(viewType), parent, false);
        final K holder = (K) new BaseViewHolder(view);
        // A row gets its click listener here even when setOnItemClickListener is called after the
        // row was made, and the listener is looked up at click time; the library's 2.x adapter
        // only sets the row's click listener when one is already set as the row is created.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - headerCount());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW) {
            return;
        }
        bind(holder, data.get(position - headerCount()));
    }
}
