/*
 * Builds a horizontally scrolling row of titles from a CommonNavigatorAdapter and keeps one title
 * selected. setAdapter fills the title row and places the adapter's indicator behind it.
 * onPageSelected deselects the previous title and selects the new one. After layout it gives the
 * title's edges to the indicator and scrolls so the title sits in the middle. mSelected is the
 * only state kept between calls, and setAdapter must come first, because selections are ignored
 * while there is no adapter.
 */
package com.zalmetor.app.widget.indicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalmetor.app.widget.indicator.abs.IPagerNavigator;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A scrollable strip of titles in a LinearLayout, with the adapter's indicator under them. The
 * selected page's title is told it is selected, the one before it that it is deselected.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final HorizontalScrollView mScrollView;
    private final FrameLayout mContainer;
    private final LinearLayout mTitleContainer;
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    /**
     * Index of the selected title, or -1 for none; setAdapter resets it so the first selection
     * after a rebuild, even of index 0, is not skipped as a repeat.
     */
    private int mSelected = -1;

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mContainer = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The indicator later shares mContainer with this row, and both start at its left edge, so
        // a title's left and right are also valid indicator coordinates.
        mContainer.addView(mTitleContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mScrollView.addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Skimming over pages between two far apart is how this strip always behaves. */
    public void setSkimOver(boolean skimOver) {
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        mTitleContainer.removeAllViews();
        if (mIndicator instanceof View) {
            mContainer.removeView((View) mIndicator);
        }
        mSelected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each title the adapter returns must be a View, or this cast throws.
            View title = (View) adapter.getTitleView(getContext(), i);
            mTitleContainer.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mIndicator = adapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            // Index 0 puts the indicator first in drawing order, so the titles draw over it.
            mContainer.addView((View) mIndicator, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (mAdapter == null || position == mSelected || position >= mTitleContainer.getChildCount()) {
            return;
        }
        int count = mAdapter.getCount();
        if (mSelected >= 0 && mSelected < mTitleContainer.getChildCount()) {
            ((IPagerTitleView) mTitleContainer.getChildAt(mSelected)).onDeselected(mSelected, count);
        }
        mSelected = position;
        final View title = mTitleContainer.getChildAt(position);
        ((IPagerTitleView) title).onSelected(position, count);
        // Posted so it runs after the pending layout; read any earlier, a newly added title would
        // still report left and right of 0.
        title.post(new Runnable() {
            @Override
            public void run() {
                if (mIndicator != null) {
                    mIndicator.onSelectedTitle(title.getLeft(), title.getRight());
                }
                // Centers the title: left 300, width 100 and viewport 400 give 300 - 150 = 150,
                // which shows the title from 150 to 250; HorizontalScrollView keeps the target
                // inside its scroll range, so titles near either end stop at the edge.
                mScrollView.smoothScrollTo(title.getLeft() - (mScrollView.getWidth() - title.getWidth()) / 2, 0);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
