/*
 * Supplies the pages of a tabbed ViewPager. The page count and titles come from titleStrs, and
 * getItem builds the fragment for a position.
 */
package com.bradavan.BarLun.ui.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bradavan.BarLun.base.BaseSupportFragment;
import com.bradavan.BarLun.ui.main.fragment.HomeFragment;

public class TabMenuAdapter extends FragmentPagerAdapter {

    private String[] titleStrs;

    public TabMenuAdapter(FragmentManager fm,String[] titleStrs) {
        super(fm);
        this.titleStrs = titleStrs;
    }

    @Override
    public Fragment getItem(int position) {
        BaseSupportFragment  baseSupportFragment = null;
        switch (position) {
            case 0:
                baseSupportFragment = HomeFragment.newInstance();
                break;

        }
        return baseSupportFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleStrs[position];
    }

    @Override
    public int getCount() {
        // A null title array gives zero pages, so getPageTitle is never asked for a title from it.
        return titleStrs == null ? 0:titleStrs.length;
    }
}
