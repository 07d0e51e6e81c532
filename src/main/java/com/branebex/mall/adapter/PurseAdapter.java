/*
 * Supplies a two-page pager built around one PurseBean: position 0 gets a PurseLeftFrament and any
 * other position gets a PurseRightFragment, both made from the bean passed to the constructor.
 */
package com.branebex.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branebex.mall.bean.PurseBean;
import com.branebex.mall.fragment.PurseLeftFrament;
import com.branebex.mall.fragment.PurseRightFragment;

public class PurseAdapter extends FragmentPagerAdapter {
	private PurseBean bean;

	public PurseAdapter(FragmentManager fm, PurseBean bean) {
		super(fm);
		this.bean = bean;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return PurseLeftFrament.newInstance(bean);
		}
		return PurseRightFragment.newInstance(bean);
	}

	@Override
	public int getCount() {
		return 2;
	}
}
