/*
 * Supplies a pager with exactly two pages, each a CateDetailFragment built from its page index, 0
 * or 1, when the FragmentManager holds no fragment for that page yet.
 */
package com.branebex.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branebex.mall.fragment.CateDetailFragment;

public class CateFragmentAdapter extends FragmentPagerAdapter {

    public CateFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return CateDetailFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 2;
    }

}
