package com.bradavan.BarLun.Utils;

import com.bradavan.BarLun.base.BaseSupportFragment;
import com.bradavan.BarLun.ui.home.fragment.BgMusicButtonFragment;
import com.bradavan.BarLun.ui.home.fragment.BgMusicFragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {

    /**
     * The fragments built so far, by position.
     */
    private static Map<Integer, BaseSupportFragment> mFragments = new HashMap<>();

    /**
     * Drops any cached fragments, so later calls build fresh ones.
     */
    public static void clearAllFragment(){
        mFragments.clear();
    }
    /**
     * Builds a new fragment for 0 or 1 unless one is already in mFragments, and keeps it there. Any
     * other position returns null.
     */
    public static BaseSupportFragment createFragment(int position) {
        //在存放fragment的集合中根据索引获取将要显示的fragment的对象
        BaseSupportFragment baseFragment = mFragments.get(position);

        if (baseFragment == null) {
            //如果没有取到相应的fragment，就通过工厂生产一个fragment
            switch (position) {
                case 0:
                    baseFragment = new BgMusicFragment();
                    break;
                case 1:
                    baseFragment = new BgMusicButtonFragment();
                    break;
            }
            mFragments.put(position, baseFragment);
        }
        return baseFragment;

    }

}
