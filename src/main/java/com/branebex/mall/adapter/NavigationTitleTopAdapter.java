/*
 * Shows a row of category tabs built from the CateItem list given to the constructor and keeps one
 * tab selected. update() replaces the list, sizes each tab from the screen width and redraws the
 * rows. Each bound row takes that width. A click clears every item's isSelect flag and sets its
 * own. It then posts a reused OnSelectCateChangeEvent tagged with the caller's receive string and
 * carrying the item id. Unlike NavigationTitleAdapter, it posts no list-update event.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.bean.CateItem;
import com.branebex.mall.event.OnSelectCateChangeEvent;
import com.branebex.mall.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NavigationTitleTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private WeakReference<Context> context;
    /**
     * Each instance keeps its own list. The constructor or update() of that instance replaces it.
     */
    List<CateItem> cateItems = new ArrayList<>();
    /**
     * Set to the clicked row's adapter position on each click; starts at 0.
     */
    int lastSelectPosition = 0;
    String receive;
    /**
     * Single event instance; each click overwrites cate_id and posts it again.
     */
    OnSelectCateChangeEvent event;
    /**
     * Stays 0 until update() runs, so rows from the constructor's list get width 0 before then.
     */
    int itemW;

    public NavigationTitleTopAdapter(Context context, List<CateItem> list, String receive) {
        event = new OnSelectCateChangeEvent(receive);
        // The caller's list is used directly, so clicks change the isSelect flags on the caller's
        // own items.
        this.cateItems = list;
        this.receive = receive;
        this.context = new WeakReference<>(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.navigation_item, parent, false);
        return new NavigationTitleItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((NavigationTitleItemHolder) holder).setData(cateItems.get(position));
    }

    public void update(List<CateItem> list) {
        this.cateItems = list;
        int screenW = DensityUtil.getDisplyaMetrics(context.get()).widthPixels;

        // 1 to 5 items share the screen evenly (1080 px / 5 = 216). Six or more items, or an empty
        // list, use screenW / 4.5 (240 at 1080 px), and the size > 0 test avoids dividing by zero.
        if (list.size() <= 5 && list.size() > 0) {
            itemW = screenW / list.size();
        } else {
            itemW = (int) (screenW / (4.5));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cateItems.size();
    }

    class NavigationTitleItemHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        View brink;
        View ll_content;

        NavigationTitleItemHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            brink = itemView.findViewById(R.id.brink);
            ll_content = itemView.findViewById(R.id.ll_content);
        }

        public void setData(final CateItem cateItem) {

            // Reapplied on each bind so recycled rows follow the latest itemW.
            ll_content.getLayoutParams().width = itemW;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Every item is cleared before the clicked one is set, keeping a single
                    // selection.
                    clearLastSelectState(lastSelectPosition);
                    cateItem.isSelect = true;
                    lastSelectPosition = getAdapterPosition();

                    event.cate_id = cateItem.id;
                    EventBus.getDefault().post(event);
                    // Recomputes widths from the list and rebinds all rows so the highlight moves.
                    update(cateItems);
                }
            });

            tv_title.setText(cateItem.name);

            if (cateItem.isSelect) {
                brink.setVisibility(View.VISIBLE);
                // Selected text uses normal_red here, while the other two adapters use
                // background_red.
                tv_title.setTextColor(itemView.getResources().getColor(R.color.normal_red));
            } else {
                brink.setVisibility(View.INVISIBLE);
                tv_title.setTextColor(itemView.getResources().getColor(R.color.black_other));
            }
        }
    }

    public void clearLastSelectState(int position) {
        for (int i = 0; i < cateItems.size(); i++) {
            cateItems.get(i).isSelect = false;
        }
    }


}
