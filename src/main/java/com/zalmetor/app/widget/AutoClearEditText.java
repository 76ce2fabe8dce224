/*
 * Watches its own text and focus to show or hide one clear icon in the right compound drawable
 * slot; the icon shows only while the field is focused and non-empty. A touch release on the right
 * compound area, while the icon is shown, empties the text, and that text change hides the icon
 * again.
 */
package com.zalmetor.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button at its right end, shown while it has focus and holds text. A tap on
 * the button empties the field. The button is the right compound drawable given in the layout, or
 * the system's clear icon when none is given.
 */
public class AutoClearEditText extends EditText implements TextWatcher {

    private Drawable clearDrawable;
    private boolean focused;

    public AutoClearEditText(Context context) {
        this(context, null);
    }

    public AutoClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps normal EditText styling for views inflated from layouts.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AutoClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        int size = (int) (getTextSize() * 1.2f);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set here: 40px
        // text gives a 48px square.
        clearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        addTextChangedListener(this);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Focus is stored because onTextChanged needs it and receives none.
        this.focused = focused;
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit zone lies between the inner edge of the right compound area and the plain
            // right padding: width 400, total right padding 70 and padding 10 give x in (330,
            // 390).
            boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (onIcon) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged.
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (clearDrawable != null) {
            setClearIconVisible(focused && s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
