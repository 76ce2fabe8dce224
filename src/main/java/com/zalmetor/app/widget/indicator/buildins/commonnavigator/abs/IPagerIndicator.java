/*
 * Receives the selected title's left and right edges in the title row's coordinates.
 */
package com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs;

/**
 * The mark drawn under the selected title; told where that title lies.
 */
public interface IPagerIndicator {

    void onSelectedTitle(int left, int right);
}
