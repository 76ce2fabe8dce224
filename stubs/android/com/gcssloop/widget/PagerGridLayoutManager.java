// Stands in for gcssloop's pager-layoutmanager (com.gcssloop.widget) PagerGridLayoutManager: an
// android.support RecyclerView layout manager that shows its items in pages of rows x columns
// cells, each page the size of the RecyclerView, filled row by row. Orientation 1 puts the pages
// side by side and scrolls horizontally; any other value stacks them and scrolls vertically.
// Its PageListener hears the page count when it changes and the page shown when the scroll stops.
package com.gcssloop.widget;

import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    private final int rows;
    private final int columns;
    private final boolean horizontal;
    private int offset;
    private int pageCount = -1;
    private int currentPage = -1;
    private PageListener pageListener;

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
        this.horizontal = orientation == 1;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    int itemsPerPage() {
        return rows * columns;
    }

    int pageOf(int position) {
        return position / itemsPerPage();
    }

    private int pageExtent() {
        return horizontal ? getWidth() : getHeight();
    }

    /** The page nearest to the current scroll offset. */
    int nearestPage() {
        int extent = pageExtent();
        return extent == 0 ? 0 : Math.round(offset / (float) extent);
    }

    /** The page whose start is at or before the current scroll offset. */
    int pageAtStart() {
        int extent = pageExtent();
        return extent == 0 ? 0 : offset / extent;
    }

    int pages() {
        return (getItemCount() + itemsPerPage() - 1) / itemsPerPage();
    }

    /** How far to scroll to show the given page. */
    int distanceToPage(int page) {
        return page * pageExtent() - offset;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        offset = Math.max(0, Math.min(offset, maxOffset()));
        fill(recycler);
        int count = pages();
        if (count != pageCount) {
            pageCount = count;
            if (pageListener != null) {
                pageListener.onPageSizeChanged(count);
            }
        }
        selectPage();
    }

    private int maxOffset() {
        return Math.max(0, (pages() - 1) * pageExtent());
    }

    /** Lays out the items that show at the current offset and recycles the rest. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        int cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = 0; i < getItemCount(); i++) {
            int page = pageOf(i);
            int cell = i % itemsPerPage();
            int left = getPaddingLeft() + (cell % columns) * cellWidth;
            int top = getPaddingTop() + (cell / columns) * cellHeight;
            if (horizontal) {
                left += page * getWidth() - offset;
            } else {
                top += page * getHeight() - offset;
            }
            if (left + cellWidth <= 0 || left >= getWidth() || top + cellHeight <= 0 || top >= getHeight()) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            child.measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(child, left, top, left + cellWidth, top + cellHeight);
        }
        List<RecyclerView.ViewHolder> leftOver = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : leftOver) {
            recycler.recycleView(holder.itemView);
        }
    }

    private void selectPage() {
        if (getItemCount() == 0) {
            return;
        }
        int page = nearestPage();
        if (page != currentPage) {
            currentPage = page;
            if (pageListener != null) {
                pageListener.onPageSelect(page);
            }
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontal;
    }

    @Override
    public boolean canScrollVertically() {
        return !horizontal;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int target = Math.max(0, Math.min(offset + delta, maxOffset()));
        int moved = target - offset;
        offset = target;
        fill(recycler);
        return moved;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            selectPage();
        }
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int direction = Integer.signum(distanceToPage(pageOf(targetPosition)));
        return horizontal ? new PointF(direction, 0) : new PointF(0, direction);
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return horizontal ? offset : 0;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return horizontal ? getWidth() : 0;
    }

    /**
     * For vertical paging this stub reports no scroll offset, extent or range, because only the
     * horizontal compute methods are overridden and RecyclerView.LayoutManager answers 0 for the
     * vertical ones; the library's PagerGridLayoutManager computes them for vertical pages as
     * well.
     */
    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return horizontal ? pages() * getWidth() : 0;
    }
}
