/*
 * Builds a vertical list of store classifications, each row showing a name, an intro notice and a
 * nested two-column grid of sub-stores fed by GridStoreSubAdapter. Every bind rebuilds the nested
 * grid with a fresh layout manager and adapter, passing the row position so sub-item event codes
 * include the parent row. One spacing decoration instance is shared by all nested grids. When a
 * row has a URL, tapping its notice records an event and opens UrlWebViewActivity with that URL
 * plus an spm query built from the row position.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.bean.GridStoreBean;
import com.branebex.mall.bean.GridStoreSubBean;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.widget.MyGridLayoutManager;

import java.util.List;

public class GridStoreAdapter extends RecyclerView.Adapter<GridStoreAdapter.GridStoreSubViewHolder> {
    private Context context;
    private List<GridStoreBean> storeList;
    /**
     * Created once in the constructor with two columns and spacing_small, and shared by every
     * nested grid this adapter sets up.
     */
    private GridSpacingItemDecoration gridSpacingItemDecoration;

    public GridStoreAdapter(Context context, List<GridStoreBean> storeList) {
        this.context = context;
        this.storeList = storeList;
        gridSpacingItemDecoration = new GridSpacingItemDecoration(2,this.context.getResources().getDimensionPixelSize(R.dimen.spacing_small),false);
    }

    @Override
    public GridStoreSubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_store_item,parent,false);

        return new GridStoreSubViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridStoreSubViewHolder holder, final int position) {

        // Runs on every bind, so a recycled row is fully rewired to the new row's children before
        // its texts are set.
        setSubStoreRecycler(holder.grid_store_sub_recyclerview, position, storeList.get(position).getChild());

        final GridStoreBean bean = storeList.get(position);

        holder.text_store_classify_name.setText(bean.getName());

        holder.text_store_notice.setText(bean.getIntro());

        if(!TextUtils.isEmpty(bean.getUrl())){
            holder.text_store_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IncidentRecordUtils.recordIncidentNew(context,"2","7." + (position + 1) + ".1");
                    Intent intent = new Intent(context,UrlWebViewActivity.class);
                    intent.putExtra("title",bean.getIntro());
                    // For the row at position 2 this appends "?spm=7.3.1", matching the event code
                    // recorded just above.
                    intent.putExtra("url",bean.getUrl() + "?spm=7." + (position + 1) + ".1");
                    context.startActivity(intent);
                }
            });
        }
        else {
            // Clearing the listener matters because holders are recycled: a row without a URL
            // would otherwise keep the click handler of the row it replaced.
            holder.text_store_notice.setOnClickListener(null);
        }

    }

    private void setSubStoreRecycler(RecyclerView view, final int position,List<GridStoreSubBean> list) {

        view.setLayoutManager(new MyGridLayoutManager(context,2,GridLayoutManager.VERTICAL,false));
        view.setItemAnimator(new DefaultItemAnimator());
        // addItemDecoration adds another entry each time it is called, so removing the shared
        // instance first keeps a recycled RecyclerView from stacking the spacing once per bind.
        view.removeItemDecoration(gridSpacingItemDecoration);
        view.addItemDecoration(gridSpacingItemDecoration);
        view.setAdapter(new GridStoreSubAdapter(context,position,list));
    }

    @Override
    public int getItemCount() {
        return storeList.size();
    }

    public static class GridStoreSubViewHolder extends RecyclerView.ViewHolder{

        public RecyclerView grid_store_sub_recyclerview;

        private TextView text_store_classify_name;

        private TextView text_store_notice;

        public LinearLayout layout_store_classify_title;

        public GridStoreSubViewHolder(View itemView) {
            super(itemView);

            grid_store_sub_recyclerview = (RecyclerView) itemView.findViewById(R.id.grid_store_sub_recyclerview);

            layout_store_classify_title = (LinearLayout) itemView.findViewById(R.id.layout_store_classify_title);
            text_store_classify_name = (TextView) itemView.findViewById(R.id.text_store_classify_name);
            text_store_notice = (TextView) itemView.findViewById(R.id.text_store_notice);
        }
    }

    /**
     * Offsets each grid cell so columns are spaced evenly; with includeEdge the outer left and
     * right edges also get spacing, without it only the gaps between columns do.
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
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // With spanCount 2 and spacing 10, column 0 gets left 0 and right 5 and column 1
                // gets left 5 and right 0, so the gap between them is 10; integer division
                // truncates odd splits.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)

                // Only the first row gets a top offset, while every row gets a bottom offset, so
                // rows end up one spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            }
        }
    }

}
