/*
 * Lays out at most two rows: row 0 is a three-column category grid, and row 1, present only when
 * the site list is non-empty, is a four-column site grid. Each row's holder builds its nested
 * RecyclerView, layout manager and inner adapter once in its constructor, over a list the holder
 * owns. Binding copies the outer list into that holder-owned list and notifies the inner adapter,
 * so recycled rows refresh without new adapters. Row 0 is counted even when the category list is
 * null.
 */
package com.branebex.mall.adapter;

import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branebex.mall.R;
import com.branebex.mall.bean.GridStoreClassifyCateBean;
import com.branebex.mall.bean.GridStoreClassifySiteBean;
import com.branebex.mall.widget.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class GridStoreTwoAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<GridStoreClassifyCateBean> cateList;
    private List<GridStoreClassifySiteBean> siteList;

    public GridStoreTwoAdapter(List<GridStoreClassifyCateBean> cateList, List<GridStoreClassifySiteBean> siteList) {

        this.cateList = cateList;
        this.siteList = siteList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_goods_store_cate_list, parent, false);
            return new CateViewHolder(view);
        }else {
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.site_recycler_layout,parent,false);
            return new SiteViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CateViewHolder){
            CateViewHolder cateHolder = (CateViewHolder) holder;
            // A null list skips the copy, so the holder keeps whatever it showed before.
            if (cateList != null){
                cateHolder.initData(cateList);
            }
        }else if (holder instanceof SiteViewHolder){
            SiteViewHolder siteHolder = (SiteViewHolder) holder;
            if (siteList != null){
                siteHolder.initData(siteList);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Two rows only when sites exist; otherwise the single row is the category grid, since
        // getItemViewType maps position 0 to it.
        if(siteList != null && siteList.size()>0){
            return 2;
        }else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is always the category row and any later position the site row; getItemCount
        // never exceeds 2.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    class CateViewHolder extends RecyclerView.ViewHolder{
        /**
         * Owned by this holder and handed to GridStoreClassifyAdapter, which reads it directly;
         * initData refills it in place instead of swapping the list.
         */
        List<GridStoreClassifyCateBean> cateBeans = new ArrayList<>();
        RecyclerView cateRecyclerView;
        GridStoreClassifyAdapter adapter;

        public CateViewHolder(View itemView) {
            super(itemView);

            cateRecyclerView = (RecyclerView) itemView.findViewById(R.id.grid_goods_store_cate_list);
            cateRecyclerView.setLayoutManager(new MyGridLayoutManager(itemView.getContext(),3, LinearLayoutManager.VERTICAL, false));
            cateRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Added in the constructor, which runs once per holder, so rebinding never stacks a
            // second decoration; three columns with edge spacing taken from spacing_item.
            cateRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3,cateRecyclerView.getResources().getDimensionPixelSize(R.dimen.spacing_item),true));

            adapter = new GridStoreClassifyAdapter(itemView.getContext(), cateBeans);
            cateRecyclerView.setAdapter(adapter);
        }

        /**
         * Clear then addAll copies the element references, so later changes to the caller's list
         * appear only after another bind.
         */
        public void initData(List<GridStoreClassifyCateBean> list){
            cateBeans.clear();
            cateBeans.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    class SiteViewHolder extends RecyclerView.ViewHolder{
        List<GridStoreClassifySiteBean> siteBeans = new ArrayList<>();
        RecyclerView siteRecyclerView;
        GridGoodStoreAdapter adapter;
        public SiteViewHolder(View itemView) {
            super(itemView);
            // Looks up the same view id as the category row, inside the site_recycler_layout
            // inflated for this row.
            siteRecyclerView=(RecyclerView) itemView.findViewById(R.id.grid_goods_store_cate_list);
            // The site grid gets four columns and no spacing decoration.
            siteRecyclerView.setLayoutManager(new MyGridLayoutManager(itemView.getContext(),4, LinearLayoutManager.VERTICAL, false));
            siteRecyclerView.setItemAnimator(new DefaultItemAnimator());

            adapter = new GridGoodStoreAdapter(itemView.getContext(), siteBeans);
            siteRecyclerView.setAdapter(adapter);
        }

        public void initData(List<GridStoreClassifySiteBean> list){
            siteBeans.clear();
            siteBeans.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Same offset rules as the decoration in GridStoreAdapter; here one is built per
     * CateViewHolder with includeEdge true.
     */
    class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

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
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spanCount 3 and spacing 9, column 0 gets left 9 and right 3, column 1 left
                // 6 and right 6, and column 2 left 3 and right 9, so every gap between cells and
                // both outer edges come to 9.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            }
        }
    }
}
