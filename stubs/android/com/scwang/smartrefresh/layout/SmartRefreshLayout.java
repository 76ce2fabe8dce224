// Stands in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh) SmartRefreshLayout: a layout
// around its content view that starts a refresh or a load-more and tells its listeners.
// - autoRefresh() starts a refresh on the next turn of the main looper (so a listener set just
//   after it is the one told), unless a refresh or load-more is already running.
// - A drag of more than 60dp on the layout, ended while the content can scroll no further that
//   way, starts a refresh (dragged down, content at its top) or a load-more (dragged up, content
//   at its end, load-more enabled).
// - isRefreshing()/isLoading() say whether a refresh or load-more is running: started as above,
//   ended by finishRefresh()/finishLoadMore() (finishLoadMore(delay) ends it after delay ms).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean refreshPending;
    private float downY;

    private final Runnable endLoadMore = new Runnable() {
        @Override
        public void run() {
            loading = false;
        }
    };

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.refreshListener = listener;
        this.loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
    }

    public void autoRefresh() {
        if (refreshing || loading || refreshPending) {
            return;
        }
        refreshPending = true;
        post(new Runnable() {
            @Override
            public void run() {
                refreshPending = false;
                startRefresh();
            }
        });
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The refresh ends at once here, while the library's layout first plays its header's
        // finish animation.
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        removeCallbacks(endLoadMore);
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        removeCallbacks(endLoadMore);
        postDelayed(endLoadMore, delayed);
        return this;
    }

    private void startRefresh() {
        if (refreshing || loading || refreshListener == null) {
            return;
        }
        refreshing = true;
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (refreshing || loading || !enableLoadMore || loadMoreListener == null) {
            return;
        }
        loading = true;
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events reach the children unchanged and nothing moves while dragging, while the
        // library's layout pulls the content and shows its header or footer.
        super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dragged = ev.getY() - downY;
            float pull = 60 * getResources().getDisplayMetrics().density;
            View content = getChildCount() > 0 ? getChildAt(0) : this;
            if (dragged > pull && !content.canScrollVertically(-1)) {
                startRefresh();
            } else if (dragged < -pull && !content.canScrollVertically(1)) {
                startLoadMore();
            }
        }
        // The whole gesture comes here, whether or not the content takes it.
        return true;
    }
}
