package com.branebex.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branebex.mall.bean.Card;
import com.branebex.mall.fragment.DiscoverFragment;

import java.util.List;

/**
 * One DiscoverFragment page per category Card, all sharing the same JSON and scroll callback.
 */
public class DiscoverPagerAdapter extends FragmentPagerAdapter {
    List<Card > cates;
    private DiscoverFragment.ScrollBottomInfo scrollBottomInfo;
    private String discoverDataJson;


    public DiscoverPagerAdapter(FragmentManager fm, List<Card > cates, String discoverDataJson, DiscoverFragment.ScrollBottomInfo scrollBottomInfo) {
        super(fm);
        this.cates = cates;
        this.discoverDataJson=discoverDataJson;
        this.scrollBottomInfo=scrollBottomInfo;
    }

    /**
     * Pages already created are rebuilt unless their category and position stay the same.
     */
    public void update(List<Card > cates) {
        this.cates = cates;

        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position){

        return cates.get(position).name;
    }

    @Override
    public Fragment getItem(int i) {
        // The Card id must be a numeric string; Integer.valueOf throws NumberFormatException
        // otherwise.
        DiscoverFragment discoverFragment = DiscoverFragment.newInstance(Integer.valueOf( cates.get(i).id), discoverDataJson,i);
        discoverFragment.setScrollBottomInfo(scrollBottomInfo);
        discoverFragment.setSelfPosition(i);
        return   discoverFragment;
    }

    @Override
    public int getCount() {
        return cates.size();
    }

    /**
     * A page is kept by its category id and position, so a page built for another category or
     * position is never reused for this one.
     */
    @Override
    public long getItemId(int position) {
        return ((long) Integer.valueOf(cates.get(position).id) << 32) | position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
