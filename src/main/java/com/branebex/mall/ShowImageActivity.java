/*
 * Pages through the ShareSourceInfoBean list from the serialized "imgUrls" extra. It opens at
 * "imgIndex" (0 by default) and links a circle indicator to the pager.
 */
package com.branebex.mall;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.branebex.mall.adapter.ShowImageFragmentAdapter;
import com.branebex.mall.bean.ShareSourceInfoBean;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.List;

public class ShowImageActivity extends BaseAppCompatActivity {

    private List<ShareSourceInfoBean> imgUrls;
    private int imgIndex;
    private ViewPager mPager;
    private PageIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_image);
        init();
    }

    private void init() {
        imgUrls = (List<ShareSourceInfoBean>) getIntent().getSerializableExtra("imgUrls");
        imgIndex = getIntent().getIntExtra("imgIndex", 0);
        ShowImageFragmentAdapter mAdapter = new ShowImageFragmentAdapter(getSupportFragmentManager(), imgUrls);
        mPager = (ViewPager) findViewById(R.id.pager);
        // Up to three pages on each side of the current one stay alive, so nearby images are not
        // rebuilt when swiping back.
        mPager.setOffscreenPageLimit(3);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(imgIndex);
        // The indicator is linked last, after the adapter and the current item are set, because it
        // reads them from the pager.
        mIndicator.setViewPager(mPager);
    }

}
