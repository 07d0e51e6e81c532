/*
 * Shows one category's goods in a three-column grid and loads the data only once, on the first
 * call that finds the view built and the fragment visible. newInstance stores type and id as
 * arguments, and onCreateView reads them back when it builds the view. A type of 0 picks the
 * all-category cache, while any other value picks the JD cache and JD page URL. lazyLoad attaches
 * a presenter, and getCate then either asks it for data or, when offline, parses cached JSON.
 * Network results reach getCateInfoNewData, which caches them and hands them to setCateList, where
 * the response is flattened into rows whose type sets their span width.
 */
package com.branebex.mall.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.branebex.mall.R;
import com.branebex.mall.adapter.CateListAdapter;
import com.branebex.mall.bean.CategoryChildrenBean;
import com.branebex.mall.bean.CategoryGoodsInfoBean;
import com.branebex.mall.bean.CategoryInfoNewBean;
import com.branebex.mall.bean.CategoryNewBean;
import com.branebex.mall.cache.ClassficationAllListCache;
import com.branebex.mall.cache.ClassficationJDListCache;
import com.branebex.mall.constant.PageUrlConstant;
import com.branebex.mall.presenter.CateDetailFragmentP;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.CheckNetWorkUtils;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.CateDetailFragmentV;

import java.util.ArrayList;
import java.util.List;

public class CateListFragment extends BaseFragment implements CateDetailFragmentV {

    private View fragmentView;
    private RecyclerView recyclerView;

    /**
     * The adapter is given this same list instance, so setCateList fills it in place and then only
     * needs to notify the adapter.
     */
    private List<CategoryGoodsInfoBean> categoryGoodsInfoBeanList = new ArrayList<>();
    private CateListAdapter cateListAdapter;
    private ClassficationAllListCache classficationAllListCache;
    private ClassficationJDListCache classficationJDListCache;
    private Gson gson;
    private GridLayoutManager gridLayoutManager;
    private CateDetailFragmentP cateDetailFragmentP;

    /**
     * Selects the data source: 0 uses the all-category cache, and any other value uses the JD
     * cache and page URL.
     */
    private int type;
    private String id;

    /**
     * Set once the view and adapter exist; lazyLoad needs this, isVisible and a false isLoaded
     * before it fetches anything.
     */
    private boolean isReady;

    /**
     * Becomes true on the first response with ret 0, even if its data is null, which stops any
     * further lazy loads.
     */
    private boolean isLoaded;

    /**
     * Passed to the adapter; onCreateView switches it to the JD page URL when type is not 0.
     */
    private String pageUrl = PageUrlConstant.PAGE_URL_ALL_CATEGORY;


    /**
     * Type and id go into the arguments bundle rather than fields, so they are still there when
     * the framework recreates the fragment.
     */
    public static CateListFragment newInstance(int type, String id) {
        CateListFragment cateListFragment = new CateListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("id", id);
        cateListFragment.setArguments(bundle);
        return cateListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per instance and returned again on later calls, so the setup, the
        // cache choice and the first lazyLoad run only once.
        if (fragmentView == null) {
            type = getArguments().getInt("type", 0);
            id = getArguments().getString("id", "");
            gson = new GsonBuilder().create();
            // Only one of the two caches is created, so the other stays null, and getCate checks
            // for null before reading either one.
            if (type != 0) {
                pageUrl = PageUrlConstant.PAGE_URL_JD;
                classficationJDListCache = new ClassficationJDListCache(getActivity(), id);
            } else {
                classficationAllListCache = new ClassficationAllListCache(getActivity(), id);
            }
            fragmentView = inflater.inflate(R.layout.cate_list_fragment, container, false);
            recyclerView = fragmentView.findViewById(R.id.recyclerView);
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            cateListAdapter = new CateListAdapter(getActivity(), type, categoryGoodsInfoBeanList, pageUrl);
            recyclerView.setAdapter(cateListAdapter);
            // The spacing is 7dp converted to pixels, with includeEdge false, so only inner gaps
            // and a bottom margin are added.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(gridLayoutManager.getSpanCount(), DensityUtil.dip2px(getActivity(), 7), false));
            // The bottom padding comes from AdapterUtils.getImageHeight, using the stored width
            // scale rate and a base of 76, so it changes with screen width.
            int bottom = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 76);
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), bottom);
            // A row of type 0 takes one of the three columns, and any other type fills the row.
            // For example, banner(1), header(2) and three goods(0) give a banner row, a header row
            // and one row of three goods.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    int count = 0;
                    if (categoryGoodsInfoBeanList.get(i).type == 0) {
                        count = 1;
                    } else {
                        count = gridLayoutManager.getSpanCount();
                    }
                    return count;
                }
            });
            // isReady must be set before this lazyLoad call, or the call would return without
            // loading.
            isReady = true;
            lazyLoad();
        }
        // The cached view may still have a parent from an earlier call, and a view with a parent
        // cannot be added again, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) fragmentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(fragmentView);
        }
        return fragmentView;
    }

    /**
     * Online, the presenter fetches the data and the result arrives in getCateInfoNewData.
     * Offline, the JSON saved for this type is parsed straight away.
     */
    private void getCate(int type, String id) {
        if (CheckNetWorkUtils.isNetworkConnected(getActivity())) {
            cateDetailFragmentP.getCate(type, id, true);
        } else {
            if (type == 0) {
                if (classficationAllListCache != null) {
                    String json = classficationAllListCache.getClassficationAllListJson();
                    setCateListData(json);
                }
            } else if (gson != null && classficationJDListCache != null) {
                String json = classficationJDListCache.getClassficationjdListJson();
                setCateListData(json);
            }
        }
    }

    /**
     * Gson returns null for null input, so a cache that was never written leaves the list
     * unchanged.
     */
    private void setCateListData(String json) {
        if (gson != null) {
            CategoryInfoNewBean categoryInfoNewBean = gson.fromJson(json, CategoryInfoNewBean.class);
            if (categoryInfoNewBean != null) {
                setCateList(categoryInfoNewBean);
            }
        }
    }

    /**
     * Only ret 0 is handled. Rows are added in this order: one banner row (type 1, only if the
     * list is empty), then for each child a header (type 2), then an image row, then the child's
     * goods. The image row is type 1 for several images and type 3 for exactly one. For example, a
     * child with one image and four goods adds a header, a type-3 row and four goods.
     */
    private void setCateList(CategoryInfoNewBean categoryInfoNewBean) {
        if (categoryInfoNewBean.ret == 0) {
            isLoaded = true;
            if (categoryInfoNewBean.data != null) {
                if (categoryGoodsInfoBeanList.size() <= 0) {
                    if (categoryInfoNewBean.data.banner.size() > 0) {
                        categoryGoodsInfoBeanList.add(new CategoryGoodsInfoBean("","","","",1, categoryInfoNewBean.data.banner));
                    }
                }
                for (int i = 0; i < categoryInfoNewBean.data.children.size(); i++) {
                    CategoryChildrenBean categoryChildrenBean = categoryInfoNewBean.data.children.get(i);
                    categoryGoodsInfoBeanList.add(new CategoryGoodsInfoBean(categoryChildrenBean.id,categoryChildrenBean.name,"","",2, null));
                    if (categoryChildrenBean.imagetab.size() > 0){
                        if (categoryChildrenBean.imagetab.size() > 1){
                            categoryGoodsInfoBeanList.add(new CategoryGoodsInfoBean("","","","",1,categoryChildrenBean.imagetab));
                        } else{
                            categoryGoodsInfoBeanList.add(new CategoryGoodsInfoBean("","","","",3,categoryChildrenBean.imagetab));
                        }
                    }
                    categoryGoodsInfoBeanList.addAll(categoryChildrenBean.list);
                }
                // One notify after all rows are added, rather than one per insertion.
                cateListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each pass through the guard creates and attaches a new presenter before getCate, because
     * getCate uses it when the network is up.
     */
    @Override
    protected void lazyLoad() {
        if (isReady && isVisible && !isLoaded) {
            cateDetailFragmentP = new CateDetailFragmentP(getActivity());
            cateDetailFragmentP.attachView(this);
            getCate(type, id);
        }
    }

    @Override
    public void getCateData(CategoryNewBean categoryNewBean, int requestSource) {

    }

    /**
     * The response is turned back into JSON and saved in the cache picked by requestSource (0
     * means the all-category cache) before it is shown, so the offline path in getCate can reuse
     * it.
     */
    @Override
    public void getCateInfoNewData(CategoryInfoNewBean categoryInfoNewBean, int requestSource) {
        if (gson != null && categoryInfoNewBean != null) {
            String jsonStr = gson.toJson(categoryInfoNewBean);
            if (requestSource == 0) {
                classficationAllListCache.saveClassficationAllListJson(jsonStr);
            } else {
                classficationJDListCache.saveClassficationjdListJson(jsonStr);
            }
            setCateList(categoryInfoNewBean);
        }
    }

    @Override
    public void onError(String error, String requestSource) {

    }


    /**
     * This returns the general category URL, not the pageUrl field that the adapter receives.
     */
    @Override
    public String getPageUrl() {
        return PageUrlConstant.PAGE_URL_CATEGORY;
    }

    /**
     * Spreads a fixed pixel spacing across the columns so that every cell gets the same total
     * horizontal inset.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column index within three spans. Full-width rows start at column 0.
            int column = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup().getSpanIndex(position, 3);
            // With includeEdge, the outer edges also get spacing and each cell receives
            // spacing*(spanCount+1)/spanCount in total.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Example with spacing 21 and three columns: column 0 gets left 0 and right 14,
                // column 1 gets 7 and 7, and column 2 gets 14 and 0. Every gap between columns is
                // therefore 14, and the outer edges get none. Full-width rows count as column 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                outRect.bottom = spacing; // item bottom
            }
        }
    }

    /**
     * Detaching the presenter means that responses arriving after the fragment leaves its activity
     * are not delivered to it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (cateDetailFragmentP != null) {
            cateDetailFragmentP.detachView();
        }
    }
}
