// Stands in for flexbox-layout (com.google.android.flexbox) FlexWrap: whether a
// FlexboxLayoutManager starts a new line when a row is full. Only WRAP is used here.
package com.google.android.flexbox;

public final class FlexWrap {
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
