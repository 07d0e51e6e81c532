/*
 * Supplies a two-tab pager whose titles and icons come from the TITLES and ICONS arrays. Position
 * 0 shows PurseIncomeDetailFragment and any other position shows PurseFetchRecordFragment, both
 * taken from their getInstance methods.
 */
package com.branebex.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branebex.mall.R;
import com.branebex.mall.fragment.PurseFetchRecordFragment;
import com.branebex.mall.fragment.PurseIncomeDetailFragment;
import com.viewpagerindicator.IconPagerAdapter;

public class PurseTabAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	public static final String[] TITLES = new String[] { "收入明细", "提现记录" };
	public static final int[] ICONS = new int[] { R.drawable.selector_tab_pager, R.drawable.selector_tab_pager };

	public PurseTabAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return PurseIncomeDetailFragment.getInstance();
		}
		return PurseFetchRecordFragment.getInstance();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps any non-negative position inside TITLES. getIconResId has no such
		// guard, so ICONS must be at least as long as TITLES, which sets getCount.
		return TITLES[position % TITLES.length];
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public int getIconResId(int index) {
		return ICONS[index];
	}
}
