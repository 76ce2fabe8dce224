/*
 * A title view that measures and draws one line of text centered in itself. It passes every
 * selection and scroll notice on to an optional listener and never changes its own look. Any color
 * change on selection therefore has to come from the listener, for example by calling
 * setTextColor. onMeasure fills mTextBounds and onDraw reuses it, so the text must be measured
 * again after every change.
 */
package com.zalmetor.app.widget.indicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.zalmetor.app.widget.indicator.buildins.UIUtil;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title drawn as text; its state changes go to the listener that the caller sets.
 */
public class ClipPagerTitleView extends View implements IPagerTitleView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    /**
     * Must not be null, because onMeasure calls length() on it.
     */
    private String mText = "";
    private OnPagerTitleChangeListener mOnPagerTitleChangeListener;

    public ClipPagerTitleView(Context context) {
        super(context);
        mPaint.setTextSize(UIUtil.dip2px(context, 14));
    }

    public void setText(String text) {
        mText = text;
        // Asks for a new measure, which recomputes both the width and the bounds that onDraw
        // reads.
        requestLayout();
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setmOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) {
        mOnPagerTitleChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);
        // The width is the text's bounds plus horizontal padding; in CommonNavigator's
        // WRAP_CONTENT row, resolveSize keeps this size unless the parent's limit is smaller.
        int width = mTextBounds.width() + getPaddingLeft() + getPaddingRight();
        int height = (int) (mPaint.descent() - mPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = (getWidth() - mTextBounds.width()) / 2f;
        // Picks the baseline that centers the ascent-to-descent band: height 60, ascent -30 and
        // descent 8 give (60 - 8 + 30) / 2 = 41, so the text spans 11 to 49 around the middle at
        // 30.
        float y = (getHeight() - mPaint.descent() - mPaint.ascent()) / 2f;
        canvas.drawText(mText, x, y, mPaint);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Without a listener, every notice is dropped.
        if (mOnPagerTitleChangeListener != null) {
            mOnPagerTitleChangeListener.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mOnPagerTitleChangeListener != null) {
            mOnPagerTitleChangeListener.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mOnPagerTitleChangeListener != null) {
            mOnPagerTitleChangeListener.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mOnPagerTitleChangeListener != null) {
            mOnPagerTitleChangeListener.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    public interface OnPagerTitleChangeListener {
        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
    }
}
