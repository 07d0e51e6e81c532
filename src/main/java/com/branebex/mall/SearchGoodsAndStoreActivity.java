package com.branebex.mall;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branebex.mall.adapter.SearchGoodsAndStoreAdapter;

/**
 * Search results for the "keyword" extra (optional "storeId" and "searchType"). The pages of
 * SearchGoodsAndStoreAdapter sit behind a row of tabs: 综合 (page 0), 销量 (1), 价格 (2 rising, 3
 * falling, a second tap turns it round), 分成 (4 rising, 5 falling) and 店铺 (6, absent for
 * search types "3" and "99"). The pages read the keyword and the "isEmpty" flag from this
 * screen's intent.
 */
public class SearchGoodsAndStoreActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private final int[] tabIds = {R.id.tab_all, R.id.tab_sales, R.id.tab_price, R.id.tab_fencheng, R.id.tab_store};
    private TextView[] tabs = new TextView[tabIds.length];
    private View layout_tab;
    private ViewPager viewPager;
    private SearchGoodsAndStoreAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods_and_store);
        String keyword = getIntent().getStringExtra("keyword");
        String searchType = getIntent().getStringExtra("searchType");
        String storeId = getIntent().getStringExtra("storeId");

        TextView text_search = (TextView) findViewById(R.id.text_search);
        text_search.setText(keyword);
        // The search box leads back to the search screen that opened this one.
        text_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout_tab = findViewById(R.id.layout_tab);
        for (int i = 0; i < tabIds.length; i++) {
            tabs[i] = (TextView) findViewById(tabIds[i]);
            tabs[i].setOnClickListener(this);
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new SearchGoodsAndStoreAdapter(getSupportFragmentManager(), searchType, storeId) {
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // The pages read this screen when they become visible, so the pages being added
                // are committed first.
                finishUpdate(container);
                super.setPrimaryItem(container, position, object);
            }
        };
        viewPager.setAdapter(adapter);
        if (adapter.getCount() <= 6) {
            tabs[4].setVisibility(View.GONE);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(tabIndex(position));
            }
        });
        selectTab(0);
    }

    /**
     * Tab of a page: pages 2 and 3 share the price tab, 4 and 5 the fencheng tab.
     */
    private int tabIndex(int page) {
        if (page <= 1) {
            return page;
        }
        if (page <= 5) {
            return page <= 3 ? 2 : 3;
        }
        return 4;
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.background_red : R.color.gray_other4));
        }
    }

    @Override
    public void onClick(View v) {
        int current = viewPager.getCurrentItem();
        switch (v.getId()) {
            case R.id.tab_all:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.tab_sales:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.tab_price:
                viewPager.setCurrentItem(current == 2 ? 3 : 2, false);
                break;
            case R.id.tab_fencheng:
                viewPager.setCurrentItem(current == 4 ? 5 : 4, false);
                break;
            case R.id.tab_store:
                viewPager.setCurrentItem(6, false);
                break;
        }
    }

    /**
     * No goods were found. When there is a store page the tabs go and the stores are shown
     * (returns true); otherwise the goods page shows its empty view (returns false).
     */
    public boolean hideTab() {
        if (adapter.getCount() > 6) {
            layout_tab.setVisibility(View.GONE);
            viewPager.setCurrentItem(6, false);
            return true;
        }
        return false;
    }

    /**
     * Goods were found: the tabs are shown.
     */
    public void showTab() {
        layout_tab.setVisibility(View.VISIBLE);
    }
}
