/*
 * Supplies three pager pages, each a ProfitFragment made by ProfitFragment.getInstance with its
 * page position; FragmentPagerAdapter calls getItem only for a position that has no fragment yet.
 */
package com.branebex.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branebex.mall.fragment.ProfitFragment;

public class ProfitNewFragmentAdapter extends FragmentPagerAdapter {

    public ProfitNewFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        ProfitFragment profitFragment = ProfitFragment.getInstance(position);

        return profitFragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
