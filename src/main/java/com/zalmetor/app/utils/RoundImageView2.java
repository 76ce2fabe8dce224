/*
 * Clips all of the ImageView's drawing to a rounded rectangle the size of the view before the
 * normal image draw. path and rect are reused fields, so onDraw allocates nothing per frame.
 */
package com.zalmetor.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose corners are rounded with a 5dp radius.
 */
public class RoundImageView2 extends ImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundImageView2(Context context) {
        super(context);
    }

    public RoundImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 5dp converted to pixels and re-read on every draw: at density 3 it is
        // 15px.
        float radius = 5 * getResources().getDisplayMetrics().density;
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        // restore drops the clip so later drawing on this canvas is not clipped.
        canvas.restore();
    }
}
