/*
 * Serves ViewPager pages straight from a fixed list: page n is the nth fragment, and the page
 * count is the list size.
 */
package com.zalmetor.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One pager page per fragment of the given list, in its order.
 */
public class MyOderViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public MyOderViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page's fragment only when it has none kept for that
        // page. After that it reuses its own.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
