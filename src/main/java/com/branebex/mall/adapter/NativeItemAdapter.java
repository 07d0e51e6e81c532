/*
 * Feeds a row of topic category tabs to a RecyclerView and reports selection through EventBus.
 * update replaces the list, sizes every tab from the screen width and posts the new list. A tap
 * marks only that tab as selected and posts the chosen cate_id. It then posts a scroll offset so a
 * tab near either screen edge can be brought into view. The selection flags live on the TopicItem
 * beans themselves, so the caller's list carries the state.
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
import com.branebex.mall.event.UpdateNativeEvent;
import com.branebex.mall.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NativeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private WeakReference<Context> context;


    List<TopicItem> cateItems = new ArrayList<>();

    public NativeItemAdapter(Context context) {
        this.context = new WeakReference<Context>(context);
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

    /**
     * Five or fewer items share the screen width equally; more items get width / 4.5 each. On a
     * 1080 px screen, 4 items give 270 px and 8 items give 240 px. An empty list also takes the
     * 4.5 branch, so there is no division by zero.
     */
    public void update(List<TopicItem> cateItems) {
        this.cateItems = cateItems;
        int w = DensityUtil.getDisplyaMetrics(context.get()).widthPixels;
        //小于等于5个的时候等分屏幕宽度，否则一屏显示4.5个
        if (cateItems.size() > 5 || cateItems.size() <= 0) {
            itemW = (int) (w / 4.5);
        } else {
            itemW = w / cateItems.size();
        }
        UpdateNativeEvent updateNativeEvent = new UpdateNativeEvent();
        updateNativeEvent.cateItems = cateItems;


        EventBus.getDefault().post(updateNativeEvent);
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

        public NavigationTitleItemHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            brink = view.findViewById(R.id.brink);
            ll_content = view.findViewById(R.id.ll_content);
        }

        /**
         * The width is applied on every bind, so a later update also resizes recycled tabs.
         */
        public void setData(final TopicItem cateItem) {


            ll_content.getLayoutParams().width = itemW;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Selection order is to clear all flags, mark this item, record its adapter
                    // position, then post the category and scroll events.
                    clearLastSelectState(lastSelectPosition);
                    cateItem.isSelect = true;
                    lastSelectPosition = getAdapterPosition();
                    event.cate_id = cateItem.id;
                    EventBus.getDefault().post(event);
                    isShouldMove(itemView);

                }
            });
            tv_title.setText(cateItem.title);
            if (cateItem.isSelect) {
                brink.setVisibility(View.VISIBLE);
                tv_title.setTextColor(itemView.getResources().getColor(R.color.background_red));
            } else {
                brink.setVisibility(View.GONE);
                tv_title.setTextColor(itemView.getResources().getColor(R.color.black_other));
            }
        }
    }

    int lastSelectPosition = 0;
    int itemW;

    /**
     * Clears the flag on every item; the position argument does not narrow this.
     */
    public void clearLastSelectState(int position) {
        for (int i = 0; i < cateItems.size(); i++) {
            cateItems.get(i).isSelect = false;
        }

    }

    TopicCateListScrollEvent topicCateListScrollEvent = new TopicCateListScrollEvent();
    /**
     * One event instance is reused for every tap, tagged with the SpecialTopicActivity simple
     * name. Only cate_id changes between posts.
     */
    OnSelectCateChangeEvent event = new OnSelectCateChangeEvent(SpecialTopicActivity.class.getSimpleName());

    /**
     * dx is itemW when the tab's right edge reaches the screen width, and -itemW when its left
     * edge is within one tab of the start. If both hold, the negative value wins; otherwise dx
     * stays 0. With w 1080 and itemW 240, x 900 gives 240, and x 100 gives -240. Returns true in
     * every case.
     */
    public boolean isShouldMove(View view) {
        topicCateListScrollEvent.dx = 0;
        int[] location = new int[2]; // 0为x,1为y
        view.getLocationOnScreen(location);
        int w = DensityUtil.getDisplyaMetrics(context.get()).widthPixels;
        if (location[0] + itemW >= w) {
            topicCateListScrollEvent.dx = itemW;
        }
        if (location[0] - itemW <= 0) {
            topicCateListScrollEvent.dx = -itemW;
        }
        EventBus.getDefault().post(topicCateListScrollEvent);
        return true;
    }

}
