package com.pelvania.ui.frg;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 首页轮播图的两页
 */
public class BannerFragmentAdapter extends FragmentPagerAdapter {

    public BannerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return BannerFragment_.builder().idx(position).build();
    }

    @Override
    public int getCount() {
        return 2;
    }

}
