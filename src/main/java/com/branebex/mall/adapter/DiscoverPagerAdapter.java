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
     * FragmentPagerAdapter keeps fragments it already created per position, so existing pages are
     * not rebuilt by this call alone.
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
}
