/*
 * Centres a TextView's text and one side drawable as a single block. onDraw measures the text, the
 * drawable and the gap between them, picks left or right gravity to match the drawable's side, and
 * shifts the canvas by half the free width before the normal draw. Gravity is set from inside
 * onDraw, so it follows whichever drawable is present at draw time.
 */
package com.zalmetor.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView that centres its text together with its left or right compound drawable, so the
 * drawable sits beside the text instead of at the view's edge. With no such drawable the text is
 * simply centred.
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        Drawable right = drawables[2];
        // With both drawables present, only the left one is measured and used for placement.
        Drawable side = left != null ? left : right;
        if (side == null) {
            setGravityOnce(Gravity.CENTER);
            super.onDraw(canvas);
            return;
        }
        float bodyWidth = getPaint().measureText(getText().toString()) + side.getBounds().width() + getCompoundDrawablePadding();
        // E.g. width 300, paddings 10 each and a body of 130 give an offset of (280 - 130) / 2 =
        // 75.
        float offset = (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2;
        if (offset < 0) {
            // A body wider than the content area would give a negative offset; 0 keeps the block
            // at its laid-out edge.
            offset = 0;
        }
        canvas.save();
        if (left != null) {
            // Laid out from the left edge, then moved right by half the free space.
            setGravityOnce(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            canvas.translate(offset, 0);
        } else {
            // Laid out from the right edge, then moved left by half the free space.
            setGravityOnce(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            canvas.translate(-offset, 0);
        }
        super.onDraw(canvas);
        canvas.restore();
    }

    private void setGravityOnce(int gravity) {
        if (getGravity() != gravity) {
            setGravity(gravity);
        }
    }
}
