/*
 * Pages through a list of ShareSourceInfoBean items, creating each page as a ShowImageFragment
 * built from that item's getImg value; the page count is the list size, and the list is read
 * directly, not copied.
 */
package com.branebex.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branebex.mall.bean.ShareSourceInfoBean;
import com.branebex.mall.fragment.ShowImageFragment;

import java.util.List;

public class ShowImageFragmentAdapter extends FragmentPagerAdapter {
    private List<ShareSourceInfoBean> imageUrls;

    public ShowImageFragmentAdapter(FragmentManager fm, List<ShareSourceInfoBean> imageUrls) {
        super(fm);
        this.imageUrls = imageUrls;
    }

    @Override
    public Fragment getItem(int i) {
        return ShowImageFragment.getInstance(imageUrls.get(i).getImg());
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

}
