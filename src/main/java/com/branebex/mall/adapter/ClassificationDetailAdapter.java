/*
 * Supplies one CateListFragment page per category to a pager: the page count is the list size, and
 * each page is built from the shared type and that category's id. FragmentPagerAdapter keeps
 * created fragments in the FragmentManager, so getItem only runs for pages without one yet.
 */
package com.branebex.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branebex.mall.bean.CategoryInfoBean;
import com.branebex.mall.fragment.CateListFragment;

import java.util.List;

public class ClassificationDetailAdapter extends FragmentPagerAdapter {

    private List<CategoryInfoBean> categoryInfoBeanList;
    private int type;

    public ClassificationDetailAdapter(FragmentManager fm, List<CategoryInfoBean> categoryInfoBeanList, int type) {
        super(fm);
        this.categoryInfoBeanList = categoryInfoBeanList;
        this.type = type;
    }

    /**
     * The position indexes categoryInfoBeanList directly, so it has to be below getCount.
     */
    @Override
    public Fragment getItem(int position) {
        return CateListFragment.newInstance(type, categoryInfoBeanList.get(position).id);
    }

    @Override
    public int getCount() {
        return categoryInfoBeanList.size();
    }
}
