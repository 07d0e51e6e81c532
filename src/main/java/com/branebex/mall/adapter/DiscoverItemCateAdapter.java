/*
 * Shows a horizontal row of category tabs, each given a width computed from the screen, and
 * reports tab changes over the default EventBus. A tap clears every card's isSelect flag and marks
 * the tapped card. It then posts the selected category id and re-runs update(), which recomputes
 * the tab width, posts the whole category list and redraws. Last, the tapped tab's position on
 * screen decides whether a scroll event asks the list to move by one tab width. The list starts
 * empty and is filled only by update().
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.bean.Card;
import com.branebex.mall.bean.DiscoverDataBean;
import com.branebex.mall.event.DiscoverCateListScrollEvent;
import com.branebex.mall.event.OnSelectCateChangeEvent;
import com.branebex.mall.event.UpdateDiscoverCateEvent;
import com.branebex.mall.fragment.DiscoverFragment;
import com.branebex.mall.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiscoverItemCateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Width in pixels given to every tab's content view; update() sets it, and setData() and
     * isShouldMove() read it.
     */
    int itemW;
    List<Card > items=new ArrayList<Card>();
    private WeakReference<Context> context;
    /**
     * One event object is reused for every scroll request; its dx is reset and rewritten before
     * each post.
     */
    DiscoverCateListScrollEvent discoverCateListScrollEvent = new DiscoverCateListScrollEvent();
    //上一次选择状态 默认为0
    int lastSelectPosition = 0;
    //改变了的分类事件
    OnSelectCateChangeEvent event;

    /**
     * Keeps only a weak reference to the context, which update() and isShouldMove() read for
     * screen metrics. It also builds the single category-change event, tagged with
     * DiscoverFragment's simple name, that every tap reuses.
     */
    public DiscoverItemCateAdapter(Context context, List<DiscoverDataBean.Item> items) {
        this.context = new WeakReference<>(context);
        event = new OnSelectCateChangeEvent(DiscoverFragment.class.getSimpleName());
    }





    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_item, parent, false);
        NavigationTitleItemHolder navigationTitleItemHolder = new NavigationTitleItemHolder(v);
        return  navigationTitleItemHolder;
    }



    class NavigationTitleItemHolder extends RecyclerView.ViewHolder {
        View brink;
        View ll_content;
        TextView tv_title;

        public NavigationTitleItemHolder(View itemView) {
            super(itemView);
            tv_title=itemView.findViewById(R.id.tv_title);
            brink=itemView.findViewById(R.id.brink);
            ll_content=itemView.findViewById(R.id.ll_content);
        }

        public void setData(final Card cateItem) {
            // Applied on every bind, so a reused holder takes the width from the latest update().
            ll_content.getLayoutParams().width=itemW;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the flag on all items, whatever position is passed, so only the
                    // tapped card ends up selected.
                    clearLastSelectState(lastSelectPosition);
                    //当前选中的变成true
                    cateItem.isSelect=true;
                    //修改上一次选择状态为当前
                    lastSelectPosition = getAdapterPosition();
                    //设置改变了的分类事件
                    event.cate_id = cateItem.id;
                    //发消息说分类变了
                    EventBus.getDefault().post(event);

                    // Calling update() with the same list recomputes widths, posts the list again
                    // for other subscribers and redraws every tab, so the old highlight goes away.
                    update(items);

                    //选中项靠近屏幕边缘时滚动列表
                    isShouldMove(itemView);

                }
            });
            tv_title.setText(cateItem.name);
            // The selected tab shows its underline view and red text; every other tab hides the
            // underline with GONE and uses the other color, so reused holders do not keep an old
            // highlight.
            if(cateItem.isSelect){
                brink.setVisibility(View.VISIBLE);
                tv_title.setTextColor(itemView.getResources().getColor(R.color.normal_red));
            }else{
                brink.setVisibility(View.GONE);
                tv_title.setTextColor(itemView.getResources().getColor(R.color.black_other));
            }

        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NavigationTitleItemHolder)holder).setData(items.get(position));
    }

    /**
     * Replaces the list, makes sure one card is selected, sizes the tabs, then notifies. Up to
     * five items share the screen evenly: on a 1080-pixel screen four items get 1080/4 = 270 each.
     * Six or more get 1080/4.5 = 240, so four and a half tabs are visible and the row scrolls.
     */
    public void update(List<Card > item) {
        this.items=item;

        boolean has=false;
        for (int i = 0; i < item.size(); i++) {
            if(item.get(i).isSelect){
                has=true;
                break;
            }
        }
        // With no card selected and at least one card present, the first card becomes selected; an
        // empty list stays empty and no flag is set.
        if(!has&&item.size()>0){
            item.get(0).isSelect=true;
        }
        DisplayMetrics displayMetrics = DensityUtil.getDisplyaMetrics(context.get());
        int screenWidth = displayMetrics.widthPixels;
        // The size check also keeps an empty list from dividing by zero.
        if(items.size()<=5&&items.size()>0){
            itemW=screenWidth/items.size();
        }else{
            itemW=(int)(screenWidth/4.5);
        }

        //通知分类列表已更新
        UpdateDiscoverCateEvent cateEvent = new UpdateDiscoverCateEvent(DiscoverFragment.class.getSimpleName());
        // Subscribers get the same list object this adapter now holds.
        cateEvent.cateItems = item;
        EventBus.getDefault().post(cateEvent);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 清理上一次选择状态
     */
    public void clearLastSelectState(int lastSelectPosition) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isSelect = false;
        }
    }

    /**
     * 确定是否向左右滚动
     */
    public boolean isShouldMove(View itemView) {

        // Zero means no scroll unless one of the edge checks below fires.
        discoverCateListScrollEvent.dx = 0;

        int[] location = new int[2] ;
        itemView.getLocationOnScreen(location);

        DisplayMetrics displayMetrics = DensityUtil.getDisplyaMetrics(context.get());
        int screenWidth = displayMetrics.widthPixels;

        //超出右边
        if (location[0] + itemW >= screenWidth) {
            // Example: a tab starting at x = 900 with itemW 240 on a 1080 screen reaches 1140, so
            // dx = 240.
            discoverCateListScrollEvent.dx = itemW;
        }
        //超过左边
        if (location[0] - itemW <= 0) {
            // Checked after the right edge, so when a tab touches both edges the left value wins;
            // a tab at x = 200 with itemW 240 gives dx = -240.
            discoverCateListScrollEvent.dx = -itemW;
        }

        // Posted on every call, including when dx stays 0.
        EventBus.getDefault().post(discoverCateListScrollEvent);

        return true;
    }
}
