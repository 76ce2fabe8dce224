/*
 * Shows text collapsed to a few lines, with an icon for its state, and expands it on tap. The
 * layout is inflated into this horizontal container and supplies the text view and the icon view.
 * setText defers the line check to the next pre-draw pass, when the text has been laid out. Only
 * then does it apply the limit and icon, and only if the text needs more lines than showLines.
 * Tapping the text flips isExpanded, switches between showLines and no limit, swaps the icon and
 * tells the listener the new state.
 */
package com.zalmetor.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetor.app.R;

public class ExpandTextView extends LinearLayout {


    public ExpandTextView(Context context) {
        super(context);
        initView();
    }
    public ExpandTextView(Context context,  @Nullable AttributeSet attrs ) {
        super(context, attrs);
        initView();
    }

    public ExpandTextView( Context context, @Nullable AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private TextView tvContent;
    private ImageView ivExpand;
    /**
     * Line limit in the collapsed state; initView applies it only when it is above zero.
     */
    private int showLines = 1;
    private boolean isExpanded = false;
    private String showText;
    private ExpandStatusListener expandListener;

    public void setContent(String text){
        tvContent.setText(text);
        // New text starts collapsed with no icon, and its line count is checked again.
        setExpand(false);
        tvContent.setMaxLines(showLines);
        ivExpand.setBackgroundResource(0);
        setText();
    }
    /**
     * Called from every constructor, so the first setText check runs before any content is set.
     */
    private void initView(){
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.item_expandable, this);
        tvContent = findViewById(R.id.tv_content);
        ivExpand = findViewById(R.id.iv_expand);
        if (showLines > 0) {
            tvContent.setMaxLines(showLines);
        }
        setText();
        tvContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first so that only the newly chosen icon is shown.
                ivExpand.setBackgroundResource(0);
                if (getIsExpanded()) {
                    tvContent.setMaxLines(showLines);
                    ivExpand.setBackgroundResource(R.drawable.go);
                    setExpand(false);
                } else {
                    // Integer.MAX_VALUE lifts the limit so every line shows.
                    tvContent.setMaxLines(Integer.MAX_VALUE);
                    ivExpand.setBackgroundResource(R.drawable.expanded);
                    setExpand(true);
                }
                if (expandListener != null) {
                    expandListener.statusChange(getIsExpanded());
                }


            }


        });
    }

    /**
     * Reads getLineCount in onPreDraw because the count is only known after layout, and the
     * listener removes itself so the check runs once per call. Example with showLines 1 and a
     * count of 3: when collapsed it shows one line and the go icon, and when expanded it keeps no
     * limit and shows the expanded icon. When the count fits, lines and icon are left as they
     * were. Returning true lets the frame draw.
     */
    public void setText(){
        tvContent.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                        int linCount = tvContent.getLineCount();
                        if (linCount > showLines) {
                            ivExpand.setBackgroundResource(0);
                            if (isExpanded) {
                                tvContent.setMaxLines(Integer.MAX_VALUE);
                                ivExpand.setBackgroundResource(R.drawable.expanded);
                            } else {
                                tvContent.setMaxLines(showLines);
                                ivExpand.setBackgroundResource(R.drawable.go);
                            }
                        }
                        return true;
                    }
                });

    }

    /**
     * Only records the state; callers change the lines and the icon themselves.
     */
    public void setExpand(boolean expand) {
        isExpanded = expand;
    }

    public boolean getIsExpanded() {
        return isExpanded;
    }

    public void setListener(ExpandStatusListener listener) {
       expandListener = listener;
    }


    public interface ExpandStatusListener{
        void statusChange(boolean isExpand);
    }
}
