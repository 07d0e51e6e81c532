/*
 * Shows a horizontal row of topic tabs built from TopicItem objects and keeps one of them
 * selected. update() takes a list, works out each tab's width from the screen width and redraws
 * the rows. A click marks that row's item as selected. It then posts a shared
 * OnSelectCateChangeEvent with the item id, calls update() so the highlight moves, and posts a
 * TopicCateListScrollEvent with a suggested scroll offset. The selection lives in the isSelect
 * flags of the list items themselves.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.SpecialTopicActivity;
import com.branebex.mall.bean.TopicItem;
import com.branebex.mall.event.OnSelectCateChangeEvent;
import com.branebex.mall.event.TopicCateListScrollEvent;
import com.branebex.mall.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NativeTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private WeakReference<Context> context;
    /**
     * Each instance keeps its own list. The constructor and update() of that instance replace it.
     */
    List<TopicItem> cateItems = new ArrayList<>();
    int lastSelectPosition = 0;
    /**
     * One event object is reused for every click; only cate_id is rewritten before each post.
     */
    OnSelectCateChangeEvent event;
    /**
     * Pixel width given to every tab; it stays 0 until update() runs.
     */
    int itemW;
    TopicCateListScrollEvent topicCateListScrollEvent;

    public NativeTopAdapter(Context context,  List<TopicItem> list) {
        // The selection event is tagged with the simple name of SpecialTopicActivity instead of a
        // tag from the caller.
        event = new OnSelectCateChangeEvent(SpecialTopicActivity.class.getSimpleName());
        topicCateListScrollEvent  =new TopicCateListScrollEvent();

        // itemW is not set here, so rows bound before the first update() get width 0.
        this.cateItems = list;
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

    public void update(List<TopicItem> list) {
        this.cateItems = list;
        int screenW = DensityUtil.getDisplyaMetrics(context.get()).widthPixels;

        // With 1 to 5 items the screen is split evenly (1080 px and 4 items give 270 each). More
        // items, or an empty list, which the size > 0 test keeps from dividing by zero, use
        // screenW / 4.5 (240 at 1080 px).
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

        public void setData(final TopicItem cateItem) {

            // Set on every bind so recycled rows pick up the latest itemW.
            ll_content.getLayoutParams().width = itemW;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clears the flag on every item, so only the clicked item stays selected.
                    clearLastSelectState(lastSelectPosition);
                    cateItem.isSelect = true;
                    lastSelectPosition = getAdapterPosition();

                    event.cate_id = cateItem.id;
                    EventBus.getDefault().post(event);
                    // Recomputes itemW and rebinds all rows so the new highlight is drawn.
                    update(cateItems);


                    isShouldMove(itemView);
                }
            });

            tv_title.setText(cateItem.title);

            if (cateItem.isSelect) {
                brink.setVisibility(View.VISIBLE);
                tv_title.setTextColor(itemView.getResources().getColor(R.color.background_red));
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


    /**
     * dx becomes itemW when the tab's right edge reaches the screen edge, and -itemW when its left
     * edge lies within one tab of the screen start. With 1080 px and itemW 240, x 900 gives dx 240
     * and x 100 gives dx -240. The left test runs second, so it wins if both hold.
     */
    public boolean isShouldMove(View view) {

        // Reset first because the same event object is reused across clicks.
        topicCateListScrollEvent.dx = 0;
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int screenW = DensityUtil.getDisplyaMetrics(context.get()).widthPixels;

        if (location[0] + itemW >= screenW) {
            topicCateListScrollEvent.dx = itemW;
        }
        if (location[0] - itemW <= 0) {
            topicCateListScrollEvent.dx = -itemW;
        }
        EventBus.getDefault().post(topicCateListScrollEvent);
        return true;
    }


}
