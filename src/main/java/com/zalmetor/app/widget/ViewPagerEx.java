/*
 * A ViewPager whose swiping can be switched off and whose height follows its tallest attached
 * page. Touch events reach ViewPager only while canPage is true. onMeasure first measures each
 * child with no height limit. It then measures again, using the tallest height as an exact size.
 */
package com.zalmetor.app.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalmetor.app.utils.UIUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ViewPagerEx extends ViewPager {
    private int current;


    /**
     * An unspecified height lets each child report its natural height instead of fitting the
     * pager.
     */
    private final int mTmpHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    public ViewPagerEx(@NonNull Context context) {
        super(context);
    }

    public ViewPagerEx(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Defaults to false, so swiping stays off until setCanPage(true) is called.
     */
    private boolean canPage;

    public boolean isCanPage() {
        return canPage;
    }

    public void setCanPage(boolean canPage) {
        this.canPage = canPage;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With canPage false, the short-circuit skips the super call, so the event is reported as
        // unhandled and the pager never scrolls; onInterceptTouchEvent works the same way.
        return canPage&&super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canPage&&super.onInterceptTouchEvent(ev);
    }

    private int mTmpHeight;
    private int mTmpIndex;
    private View mTmpChild;

    private int height = 0;
    /*解析出每个子view，并且覆写onMeasure方法，找出该页面最高的view的高度，并且将Viewpager高度重写设为最高页面高度*/
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass runs ViewPager's own measuring before the children are read. Example:
        // pages of 300px and 450px end with an exact height of 450px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0,heightMeasureSpec));
        mTmpHeight = 0;
        for(mTmpIndex = 0; mTmpIndex < getChildCount(); mTmpIndex++) {
            mTmpChild = getChildAt(mTmpIndex);
            measureChild(mTmpChild, widthMeasureSpec, mTmpHeightSpec);
            mTmpHeight = mTmpHeight > mTmpChild.getMeasuredHeight() ? mTmpHeight : mTmpChild.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mTmpHeight, MeasureSpec.EXACTLY));
    }

    public void resetHeight(int current) {
        this.current = current;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        Log.e("viewpager", String.valueOf(layoutParams.height));
        // The fixed 100dp only shapes the spec handed to onMeasure, which still ends with the
        // tallest child's height as its exact size.
        layoutParams.height = UIUtils.dp2px(100);
        setLayoutParams(layoutParams);
    }

    private HashMap<Integer, View> mChildrenViews = new LinkedHashMap<>();// 保存子view

    public void setObjectForPosition(View view, int position) {
        // A repeated position replaces its earlier view, and the linked map keeps first-insertion
        // order.
        mChildrenViews.put(position, view);
    }
}
