package com.branebex.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.branebex.mall.fragment.GoodsImageFragment;

import java.util.List;

/**
 * One GoodsImageFragment page per picture address. Pages out of reach are dropped, so long
 * galleries keep few pictures in memory.
 */
public class GoodsImageAdapter extends FragmentStatePagerAdapter {
    private List<String> images;

    public GoodsImageAdapter(FragmentManager fm, List<String> images) {
        super(fm);
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        return GoodsImageFragment.newInstance(images.get(position));
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
