// Stands in for FlycoRoundView (com.flyco.roundview) RoundTextView: a TextView (the app only sets
// its text and visibility; its rounded background comes from the layout, if any).
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {
    public RoundTextView(Context context) {
        super(context);
    }

    /**
     * The rv_ corner and colour attributes are ignored here, while the library's RoundTextView
     * draws its rounded background from them.
     */
    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
