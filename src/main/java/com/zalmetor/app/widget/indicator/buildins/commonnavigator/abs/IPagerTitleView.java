/*
 * CommonNavigator calls onSelected and onDeselected with the title's index and the adapter's
 * count; implementations must also be Views to be added.
 */
package com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs;

/**
 * One tab title: told when it is selected, deselected, left or entered.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
