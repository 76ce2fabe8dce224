/*
 * Its three callbacks match ViewPager's page-change callbacks one for one, so MagicIndicator can
 * forward each one unchanged.
 */
package com.zalmetor.app.widget.indicator.abs;

/**
 * What a MagicIndicator shows: it hears the pager's scroll and selection.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
