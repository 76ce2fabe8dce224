// Stands in for flexbox-layout (com.google.android.flexbox) FlexboxLayoutManager, for the
// android.support RecyclerView: lays the items out left to right at their own measured size and,
// with FlexWrap.WRAP, starts a new row when the next item does not fit the width. Its height
// follows its rows when the RecyclerView wraps its content, and it scrolls vertically when they
// are taller than the RecyclerView. Only FlexDirection.ROW is laid out.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int flexDirection;
    private int flexWrap;
    private int scrollY;
    private int contentHeight;

    public FlexboxLayoutManager(Context context, int flexDirection, int flexWrap) {
        this.flexDirection = flexDirection;
        this.flexWrap = flexWrap;
    }

    /**
     * The value is kept, but onLayoutChildren always lays out rows; the library's manager also
     * lays out ROW_REVERSE, COLUMN and COLUMN_REVERSE.
     */
    public void setFlexDirection(int flexDirection) {
        if (this.flexDirection != flexDirection) {
            this.flexDirection = flexDirection;
            requestLayout();
        }
    }

    public void setFlexWrap(int flexWrap) {
        if (this.flexWrap != flexWrap) {
            this.flexWrap = flexWrap;
            requestLayout();
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // Without WRAP, every item stays on the first row at its measured width and may run
            // past the right edge; the library's manager shrinks items by their flexShrink, 1 by
            // default, to fit the line.
            if (flexWrap == FlexWrap.WRAP && x > left && x + w > right) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y - scrollY, x + w, y + h - scrollY);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        contentHeight = y + rowHeight + getPaddingBottom();
        int clamped = Math.max(0, Math.min(scrollY, contentHeight - getHeight()));
        offsetChildrenVertical(scrollY - clamped);
        scrollY = clamped;
    }

    @Override
    public boolean canScrollVertically() {
        return contentHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollY + dy, contentHeight - getHeight()));
        int moved = target - scrollY;
        scrollY = target;
        offsetChildrenVertical(-moved);
        return moved;
    }
}
