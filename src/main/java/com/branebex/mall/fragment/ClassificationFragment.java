/*
 * Hosts two pages in a pager, with page 0 for all goods and page 1 for JD goods, and switches
 * between them with two tab views. onClick keeps the tab selection, the pager page and the search
 * hint in step and records an incident for each switch. The search bar opens SearchActivity with a
 * search type taken from the current page. onResume lets the hosting activity's intent request the
 * JD page once through the "isJD" extra.
 */
package com.branebex.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.SearchActivity;
import com.branebex.mall.adapter.CateFragmentAdapter;
import com.branebex.mall.constant.PageUrlConstant;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.widget.StoreListViewPager;

public class ClassificationFragment extends BaseFragment implements View.OnClickListener{

    private TextView allGoodsView;
    private TextView jdGoodsView;
    private View fragmentView;
    private StoreListViewPager goodsViewPager;
    private CateFragmentAdapter adapter;
    private LinearLayout searchLayout;
    private TextView searchView;

    public ClassificationFragment() {
        // Required empty public constructor
    }

    public static ClassificationFragment newInstance() {
        ClassificationFragment fragment = new ClassificationFragment();
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once per instance. The incident recorded here uses the same codes
        // as a click on the all-goods tab, because that tab starts selected.
        if (fragmentView == null) {
            IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "999");
            fragmentView = inflater.inflate(R.layout.classification_fragment,container,false);
            DensityUtil.setBarPadding(getActivity(), fragmentView);
            goodsViewPager = fragmentView.findViewById(R.id.goodsViewPager);
            // Page changes in this fragment happen through setCurrentItem in onClick.
            goodsViewPager.setCanScroll(false);
            adapter = new CateFragmentAdapter(getChildFragmentManager());
            goodsViewPager.setAdapter(adapter);
            searchLayout = fragmentView.findViewById(R.id.searchLayout);
            searchLayout.setOnClickListener(this);
            searchView = fragmentView.findViewById(R.id.searchView);
            allGoodsView = fragmentView.findViewById(R.id.allGoodsView);
            allGoodsView.setOnClickListener(this);
            jdGoodsView = fragmentView.findViewById(R.id.jdGoodsView);
            jdGoodsView.setOnClickListener(this);
            // The starting tab state matches page 0, which is what the pager shows first.
            allGoodsView.setSelected(true);
        }
        // The reused view is detached from any earlier parent, because a view with a parent cannot
        // be added again.
        ViewGroup viewGroup = (ViewGroup) fragmentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(fragmentView);
        }
        return fragmentView;
    }


    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        IncidentRecordUtils.recordIncidentNew(getActivity(), "4", "12");
        // The flag is read from the activity's own intent and then set back to false, so later
        // resumes do not switch to the JD page again.
        if (getActivity().getIntent().getBooleanExtra("isJD", false)) {
            onClick(jdGoodsView);
            getActivity().getIntent().putExtra("isJD", false);
        }
    }

    @Override
    protected void lazyLoad() {}

    @Override
    public String getPageUrl() {
        return PageUrlConstant.PAGE_URL_CATEGORY;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allGoodsView:
                allGoodsView.setSelected(true);
                jdGoodsView.setSelected(false);
                goodsViewPager.setCurrentItem(0, false);
                searchView.setText(R.string.str_search_all_goods);
                IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "999");
                break;
            case R.id.jdGoodsView:
                allGoodsView.setSelected(false);
                jdGoodsView.setSelected(true);
                goodsViewPager.setCurrentItem(1, false);
                searchView.setText(R.string.str_search_jd_goods);
                IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "1000");
                break;
            case R.id.searchLayout:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Maps the page to a search type: page 0 sends "1" and page 1 sends "2", passed as
                // a String extra.
                int searchType = goodsViewPager.getCurrentItem() + 1;
                intent.putExtra("searchType", String.valueOf(searchType));
                startActivity(intent);
                break;
        }
    }
}
