/*
 * Shows a two-page category screen whose pager cannot be swiped; pages change only through the
 * allGoodsView (page 0) and jdGoodsView (page 1) tabs, which also swap the search hint and record
 * an event. The search bar opens SearchActivity with the current page as a searchType, and an isJD
 * intent extra makes onResume switch to page 1.
 */
package com.branebex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branebex.mall.adapter.CateFragmentAdapter;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.widget.StoreListViewPager;

public class ClassifyActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private StoreListViewPager goodsViewPager;
    private LinearLayout searchLayout;
    private TextView allGoodsView, jdGoodsView;
    private CateFragmentAdapter adapter;
    private TextView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classification_activity);
        setTitle("分类");
        IncidentRecordUtils.recordIncidentNew(ClassifyActivity.this, "1", "999");
        goodsViewPager = (StoreListViewPager)this.findViewById(R.id.goodsViewPager);
        // Swiping is turned off, so the tab views are the only way to change page and their
        // selected state stays in step with the pager.
        goodsViewPager.setCanScroll(false);
        adapter = new CateFragmentAdapter(getSupportFragmentManager());
        goodsViewPager.setAdapter(adapter);
        searchLayout = (LinearLayout)findViewById(R.id.searchLayout);
        searchLayout.setOnClickListener(this);
        searchView = (TextView)findViewById(R.id.searchView);
        allGoodsView = (TextView)findViewById(R.id.allGoodsView);
        allGoodsView.setOnClickListener(this);
        jdGoodsView = (TextView)findViewById(R.id.jdGoodsView);
        jdGoodsView.setOnClickListener(this);

        allGoodsView.setSelected(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        IncidentRecordUtils.recordIncidentNew(ClassifyActivity.this, "4","12");

        if( getIntent().getBooleanExtra("isJD", false) ){
            onClick(jdGoodsView);
            // Clears the flag after switching so later resumes, such as returning from search, do
            // not force page 1 again.
            getIntent().putExtra("isJD", false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.searchLayout:
                Intent intent = new Intent(ClassifyActivity.this, SearchActivity.class);
                // Page index plus one, so page 0 sends "1" and page 1 sends "2".
                intent.putExtra("searchType", String.valueOf(goodsViewPager.getCurrentItem() + 1));
                startActivity(intent);
                break;
            case R.id.allGoodsView:
                allGoodsView.setSelected(true);
                jdGoodsView.setSelected(false);
                // The false argument switches pages without a scroll animation.
                goodsViewPager.setCurrentItem(0,false);
                searchView.setText(R.string.str_search_all_goods);
                IncidentRecordUtils.recordIncidentNew(ClassifyActivity.this, "1", "999");
                break;
            case R.id.jdGoodsView:
                allGoodsView.setSelected(false);
                jdGoodsView.setSelected(true);
                goodsViewPager.setCurrentItem(1,false);
                searchView.setText(R.string.str_search_jd_goods);
                IncidentRecordUtils.recordIncidentNew(ClassifyActivity.this, "1", "1000");
                break;
            default:break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
