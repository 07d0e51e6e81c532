/*
 * Builds the search result pages. Positions 0 to 5 are SearchGoodsFragment pages, each given its
 * position, the search type and the store id; position 6 is a SearchStoreFragment.
 */
package com.branebex.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branebex.mall.fragment.SearchGoodsFragment;
import com.branebex.mall.fragment.SearchStoreFragment;

public class SearchGoodsAndStoreAdapter extends FragmentPagerAdapter {
    private String searchType;
    String storeId;

    public SearchGoodsAndStoreAdapter(FragmentManager fm, String searchType, String storeId) {
        super(fm);
        this.searchType = searchType;
        this.storeId=storeId;
    }

    @Override
    public Fragment getItem(int position) {
        if (position < 6) {
            return SearchGoodsFragment.newInstance(position, searchType,storeId);
        }
        return SearchStoreFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Search types "3" and "99", compared case-insensitively, give six pages and so drop the
        // store page; any other type, including null, gives seven.
        return !"3".equalsIgnoreCase(searchType)&&!"99".equalsIgnoreCase(searchType)?7:6;
    }
}
