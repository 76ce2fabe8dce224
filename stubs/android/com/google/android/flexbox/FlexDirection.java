// Stands in for flexbox-layout (com.google.android.flexbox) FlexDirection: the main axis of a
// FlexboxLayoutManager. Only ROW (items left to right, lines top to bottom) is used here.
package com.google.android.flexbox;

public final class FlexDirection {
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
