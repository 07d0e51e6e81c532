/*
 * Lists categories in a RecyclerView side bar next to a non-swipeable pager of per-category pages,
 * sourced by the "position" argument (1 selects the JD cache and referer, anything else the
 * all-category one). Loading starts only when the view exists and the fragment is visible, and
 * stops repeating once a successful result has been shown. Online, CateDetailFragmentP fetches the
 * data and calls back getCateData, which caches the JSON and displays it. Offline, the cached JSON
 * is parsed instead. Failures show a network-error stub only while nothing is displayed, and
 * tapping it retries.
 */
package com.branebex.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.branebex.mall.R;
import com.branebex.mall.adapter.CateAdapter;
import com.branebex.mall.adapter.ClassificationDetailAdapter;
import com.branebex.mall.bean.CategoryInfoBean;
import com.branebex.mall.bean.CategoryInfoNewBean;
import com.branebex.mall.bean.CategoryNewBean;
import com.branebex.mall.cache.ClassficationAllCache;
import com.branebex.mall.cache.ClassficationJDCache;
import com.branebex.mall.constant.PageUrlConstant;
import com.branebex.mall.presenter.CateDetailFragmentP;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.CheckNetWorkUtils;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.CateDetailFragmentV;
import com.branebex.mall.widget.StoreListViewPager;

import java.util.ArrayList;
import java.util.List;

public class CateDetailFragment extends BaseFragment implements CateAdapter.CateItemClickListener, CateDetailFragmentV {
    private View fragmentView;
    private LinearLayout contentLayout;
    private View errorNetworkdView;
    private RecyclerView recyclerView;
    private CateAdapter cateAdapter;
    private StoreListViewPager goodsViewPager;
    private ClassificationDetailAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private int position;
    private ClassficationAllCache classficationAllCache;
    private ClassficationJDCache classficationjdCache;
    /**
     * Set once the views exist; lazyLoad refuses to run before that.
     */
    private boolean isReady;
    /**
     * Becomes true only after a response with ret 0, so failed attempts leave later lazyLoad calls
     * free to retry.
     */
    private boolean isLoaded;
    private CateDetailFragmentP cateDetailFragmentP;
    private List<CategoryInfoBean> categoryInfoBeanList = new ArrayList<>();
    private Gson gson;
    /**
     * Default referer, replaced in onCreateView according to position; sent with each side-bar
     * click incident.
     */
    private String refererUrl = PageUrlConstant.PAGE_URL_ALL_CATEGORY;
    @Override
    public String getPageUrl() {
        return PageUrlConstant.PAGE_URL_CATEGORY;
    }

    public static CateDetailFragment newInstance(int position){
        CateDetailFragment cateDetailFragment = new CateDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        cateDetailFragment.setArguments(bundle);
        return cateDetailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so setup and the first lazyLoad
        // happen only once per instance.
        if(fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.cate_detail_fragment,container,false);
            contentLayout = (LinearLayout) fragmentView.findViewById(R.id.contentLayout);
            recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            cateAdapter = new CateAdapter(getActivity(),categoryInfoBeanList);
            recyclerView.setAdapter(cateAdapter);
            //设置recycleview的底部距离
            int height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 76); // 底部留白
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), height);
            cateAdapter.setCateItemClickListener(this);
            goodsViewPager = (StoreListViewPager) fragmentView.findViewById(R.id.goodsViewPager);
            goodsViewPager.setCanScroll(false);

            position = getArguments().getInt("position");
            gson = new GsonBuilder().create();
            if (position == 1){ // 京东分类
                refererUrl = PageUrlConstant.PAGE_URL_JD;
                classficationjdCache = new ClassficationJDCache(getActivity());
            }else{
                refererUrl = PageUrlConstant.PAGE_URL_ALL_CATEGORY;
                classficationAllCache = new ClassficationAllCache(getActivity());
            }
            isReady = true;
            // Visibility may have been reported before the views existed, so loading is attempted
            // again now that isReady is set.
            lazyLoad();
        }
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            // A reused view may still be attached to its old container and must be detached before
            // it is returned.
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from BaseFragment; all three conditions must pass, so a hidden or
        // already loaded page does nothing.
        if(!isReady || !isVisible || isLoaded){
            return;
        }
        // A fresh presenter is created and attached on each pass through the guard.
        cateDetailFragmentP = new CateDetailFragmentP(getActivity());
        cateDetailFragmentP.attachView(this);
        getCate(position);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        //每次进到页面都把侧边栏的选中位置恢复为0
        if(cateAdapter != null && cateAdapter.getItemCount() > 0){
            // Only the side bar selection returns to 0; the pager keeps its current page.
            cateAdapter.selectItem(0);
        }
    }

    private void getCate(int position){
        if(CheckNetWorkUtils.isNetworkConnected(getActivity())){
            // Online requests never read the cache; the cache is only written later in
            // getCateData.
            cateDetailFragmentP.getCate(position,true);
        } else {
            // Offline, position 0 reads the all-category cache and every other value reads the JD
            // cache; if that cache object was not created, nothing is shown and no error appears.
            if(position == 0){
                if(classficationAllCache!= null) {
                    String classficationAllJson = classficationAllCache.getClassficationAllJson();
                    showCateCache(classficationAllJson);
                }
            } else {
                if(classficationjdCache!= null) {
                    String classficationJDJson = classficationjdCache.getClassficationJDJson();
                    showCateCache(classficationJDJson);
                }
            }
        }
    }

    private void showCateCache(String cateJson){
        if(gson != null){
            // Gson gives null for a null or empty string, which is how an empty cache falls into
            // the error branch.
            CategoryNewBean categoryBean = gson.fromJson(cateJson, CategoryNewBean.class);
            if(categoryBean != null){
                setCate(categoryBean);
            } else {
                //获取缓存失败并且当前页面没有显示数据，显示无网络页面
                if(!isShow){
                    showErrorNetwork();
                }
            }
        }
    }

    /**
     * Set on the first successful display and never reset, so later failures keep the existing
     * content instead of the error view.
     */
    private boolean isShow = false;
    private void setCate(CategoryNewBean categoryBean){
        // ret 0 means success; with null data the page still counts as loaded but the list and
        // pager are left as they were.
        if(categoryBean.ret == 0){
            isShow = true;
            isLoaded = true;
            if(categoryBean.data != null) {
                categoryInfoBeanList.clear();
                categoryInfoBeanList.addAll(categoryBean.data.category);
                if(categoryInfoBeanList.size() > 0){
                    // The first category starts checked, matching the pager's first page.
                    categoryInfoBeanList.get(0).isChecked = true;
                }
                cateAdapter.notifyDataSetChanged();
                // A new pager adapter is built on every success, using the child fragment manager
                // so its pages belong to this fragment.
                adapter = new ClassificationDetailAdapter(getChildFragmentManager(),categoryInfoBeanList, position);
                goodsViewPager.setAdapter(adapter);
            }
        } else {
            if(!isShow){
                showErrorNetwork();
            }
        }
    }

    @Override
    public void onCateItemClick(View view) {
        // The side-bar view's tag carries its adapter index; this local shadows the field holding
        // the source argument.
        int position = (Integer) view.getTag();
        CategoryInfoBean categoryInfoBean = categoryInfoBeanList.get(position);
        IncidentRecordUtils.PositionIncident(getActivity(), "2", refererUrl, categoryInfoBean.url);
        // Tapping the item already shown only records the incident; otherwise the list scrolls so
        // the item sits at the top and the pager jumps without animation.
        if(goodsViewPager.getCurrentItem() != position){
            ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(position,0);
            goodsViewPager.setCurrentItem(position, false);
        }
    }

    private void showErrorNetwork() {
        if(errorNetworkdView == null) {
            ViewStub viewStub = (ViewStub) fragmentView.findViewById(R.id.network_error_view);
            // The stub is inflated on the first failure only; later failures just show the view
            // again, and the content layout is hidden in both cases.
            errorNetworkdView = viewStub.inflate();
            errorNetworkdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorNetworkdView.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    // Retries with the position field, not a list index, so the same source is
                    // fetched again.
                    getCate(position);
                }
            });
        } else {
            errorNetworkdView.setVisibility(View.VISIBLE);
        }
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(cateDetailFragmentP != null) {
            // The presenter is null when lazyLoad never got past its guard.
            cateDetailFragmentP.detachView();
        }
    }

    @Override
    public void getCateData(CategoryNewBean data, int position) {
        // A null response is dropped without showing the error view.
        if(gson != null && data != null) {
            String cateJson = gson.toJson(data);
            // The JSON is saved under the cache matching the position before display, so the next
            // offline start can show this response.
            if(position == 0) {
                if (classficationAllCache != null) {
                    classficationAllCache.saveClassficationAllJson(cateJson);
                }
            } else {
                if (classficationjdCache != null) {
                    classficationjdCache.saveClassficationJDJson(cateJson);
                }
            }
            setCate(data);
        }
    }

    @Override
    public void getCateInfoNewData(CategoryInfoNewBean data, int position) {

    }

    @Override
    public void onError(String code, String data) {
        // A failed refresh leaves already displayed categories in place.
        if(!isShow){
            showErrorNetwork();
        }
    }
}
