/*
 * Draws a bar along its own bottom edge that spans the last title edges it was given, or in
 * MODE_EXACTLY a fixed-width bar centered on that title.
 */
package com.zalmetor.app.widget.indicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.zalmetor.app.widget.indicator.buildins.UIUtil;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * A line under the selected title: as wide as the title, or a fixed width in MODE_EXACTLY.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Any value other than MODE_EXACTLY draws from edge to edge; setMode does not invalidate, so a
     * change shows only at the next redraw.
     */
    private int mMode = MODE_MATCH_EDGE;
    private int mLeft;
    private int mRight;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setColors(Integer... colors) {
        // Only the first color is used; a call with no colors throws.
        mPaint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onSelectedTitle(int left, int right) {
        mLeft = left;
        mRight = right;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float lineHeight = UIUtil.dip2px(getContext(), 3);
        float left = mLeft;
        float right = mRight;
        if (mMode == MODE_EXACTLY) {
            float half = UIUtil.dip2px(getContext(), 10);
            // With edges 100 and 300 the center is 200, and the bar runs from 200 minus to 200
            // plus UIUtil.dip2px(10); before any selection both edges are 0, so the bar is
            // centered on 0.
            float center = (mLeft + mRight) / 2f;
            left = center - half;
            right = center + half;
        }
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), mPaint);
    }
}
