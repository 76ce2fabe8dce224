/*
 * Draws a horizontal time axis: a line with four dots, plus a bitmap marker placed by the current
 * progress. The dots sit at the start, at 150 and 300 on a 500 scale, and at the right edge.
 * setProgress snaps any input to one of those steps and triggers a redraw. When the parent offers
 * an AT_MOST size, the view measures to the bitmap's size plus padding; with an exact size, it
 * takes that size.
 */
package com.zalmetor.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zalmetor.app.R;

public class TimeAxisProgressBarView extends View {
	int imagewidth;
	Bitmap bitmap;
	int imageheight;
	private Paint mPaint = null;
	/**
	 * Scale end; the dot and marker offsets are fractions of the view width with max as the
	 * denominator.
	 */
	private int max = 500;
	private int progress = 0;
	private int progress2 = 150;
	private int progress3 = 300;

	private String lineColor = "#ffd7b263";
	private String dotColor = "#D6963C";



	public TimeAxisProgressBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public TimeAxisProgressBarView(Context context){
		this(context, null);
	}

	public TimeAxisProgressBarView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Snaps input to steps: 0 or less gives 0, 1 to 20 gives 150, 21 to 200 gives 300, and
	 * anything above gives 500. For example, 15 stores 150, which on a 720px-wide view offsets the
	 * marker by 216px.
	 */
	public void setProgress(int progress) {
		if (progress <= 0){
			this.progress = 0;
		}else if (progress <=20){
			this.progress = progress2;
		}else if (progress <=200){
			this.progress = progress3;
		}else if (progress <=500){
			this.progress = max;
		}else {
			this.progress = max;
		}
		invalidate();
	}

	private void init(){

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Decoded once; its width and height drive measuring, dot size and marker placement.
		bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_dot);
		imagewidth = bitmap.getWidth();
		imageheight= bitmap.getHeight();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);

		setMeasuredDimension(width,height);
	}

	/**
	 * AT_MOST ignores the offered size and returns the bitmap width plus padding. UNSPECIFIED
	 * returns the offered size, because result is still 0 inside max.
	 */
	private int measureWidth(int measureSpec){
		int result = 0;
		int spe_mode = MeasureSpec.getMode(measureSpec);
		int spe_size=MeasureSpec.getSize(measureSpec);
		Log.e("CustomTextViewWidth","---speSize = "+spe_size);

		switch(spe_mode){

			case MeasureSpec.AT_MOST:
				result = imagewidth + getPaddingLeft() + getPaddingRight();
				Log.e("CustomTextViewWidth","---speMode = AT_MOST");
				break;
			case MeasureSpec.UNSPECIFIED:
				Log.e("CustomTextViewWidth","---speMode = UNSPECIFIED");
				result = Math.max(result,spe_size);
				break;
			case MeasureSpec.EXACTLY:
				Log.e("CustomTextViewWidth","---speMode = EXACTLY");
				result = spe_size;
				break;
		}
		Log.e("CustomTextViewWidth","---result = "+result);
		return result;
	}

	private int measureHeight(int measureSpec){
		int result = 0;
		int spe_mode = MeasureSpec.getMode(measureSpec);
		int spe_size=MeasureSpec.getSize(measureSpec);
		Log.e("CustomTextViewHeight","---speSize = "+spe_size);

		switch(spe_mode){
			case MeasureSpec.AT_MOST:
				result = imageheight + getPaddingTop() + getPaddingBottom();
				Log.e("CustomTextViewHeight","---speMode = AT_MOST");
				break;
			case MeasureSpec.UNSPECIFIED:
				result = Math.max(result,spe_size);
				Log.e("CustomTextViewHeight","---speSize = UNSPECIFIED");
				break;
			case MeasureSpec.EXACTLY:
				result = spe_size;
				Log.e("CustomTextViewHeight","---speSize = EXACTLY");
				break;
		}

		Log.e("CustomTextViewHeight","---result = "+result);
		return result;

	}



	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Sizes come from the bitmap height with integer division. For a 40px bitmap the radius is
		// 10, and the first dot's centre sits 20px right of the left padding and 1dp above half
		// the bitmap height.
		float radius = imageheight/4;
		float cx = getPaddingLeft() +imageheight/2;
		float cy = imageheight/2-dp2px(1);

		mPaint.setColor(Color.parseColor(lineColor));
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setStrokeWidth(dp2px(1));
		canvas.drawLine(cx,cy, getWidth() - getPaddingRight() - imagewidth/2,cy,mPaint);
		mPaint.reset();
		mPaint.setColor(Color.parseColor(dotColor));
		canvas.drawCircle(cx , cy,radius,mPaint);
		float circlex2 = cx+progressOffset(progress2);
		canvas.drawCircle( circlex2,cy, radius, mPaint);
		float circlex3 = cx+progressOffset(progress3);
		canvas.drawCircle( circlex3,cy, radius, mPaint);
		// Inset by the radius so the last dot stays inside the right padding.
		float circlex4 = getWidth() - getPaddingRight() - radius;
		canvas.drawCircle( circlex4,cy, radius, mPaint);

		drawProgressBar(canvas,progress);

	}

	/**
	 * Multiplies before dividing so integer math keeps precision: 720*300/500 = 432.
	 */
	private int progressOffset(int progress){
		return getWidth()*progress/max;
	}
	/**
	 * At max the marker would start a full width in; it stops where it ends at the right padding.
	 */
	private void drawProgressBar(Canvas canvas, int progress) {
			// For a 720px-wide view with a 40px bitmap and no padding, progress 500 gives an
			// offset of 720, which is clamped to 680.
			canvas.drawBitmap(bitmap, Math.min(getPaddingLeft() + progressOffset(progress), getWidth() - getPaddingRight() - imagewidth), getPaddingTop(), mPaint);
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 1dp gives 3px.
	 */
	private int dp2px(int dpVal) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dpVal * scale + 0.5f);
	}


	/**
	 * Same rounding as dp2px, but with scaledDensity, which follows the user's font size setting.
	 */
	private int sp2px(int spVal) {
		float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
		return (int) (spVal * fontScale + 0.5f);
	}
}
