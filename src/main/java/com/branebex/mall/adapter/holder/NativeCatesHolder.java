/*
 * Shows a horizontal strip of category items inside one topic list row and keeps its scrolling in
 * step with a matching strip through EventBus. Each scroll of this strip posts a reused
 * OnNavigationChangeEvent carrying dx, dy, the list view and the row's category position. An
 * incoming OnNavigationTopChangeEvetn scrolls this strip by the same amount. setData makes sure
 * one item is selected before handing the items to NativeItemAdapter.
 */
package com.branebex.mall.adapter.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branebex.mall.R;
import com.branebex.mall.SpecialTopicActivity;
import com.branebex.mall.adapter.NativeItemAdapter;
import com.branebex.mall.bean.CateItem;
import com.branebex.mall.bean.TopicParam;
import com.branebex.mall.event.OnNavigationChangeEvent;
import com.branebex.mall.event.OnNavigationTopChangeEvetn;
import com.branebex.mall.utils.EventBusUtils;
import com.branebex.mall.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NativeCatesHolder extends RecyclerView.ViewHolder {
    RecyclerView recyclerView;
    List<CateItem> cateItems = new ArrayList<>();
    NativeItemAdapter adapter = null;
    /**
     * One event object per holder, tagged with SpecialTopicActivity's simple name and filled in
     * again on every scroll rather than created anew.
     */
    OnNavigationChangeEvent onNavigationChangeEvent;

    int cateItemPosition;

    public NativeCatesHolder(View itemView) {
        super(itemView);
        // -1 means no category position has been set yet; while it stays -1, posted events keep
        // whatever position the event already held.
        cateItemPosition = -1;
        onNavigationChangeEvent = new OnNavigationChangeEvent(SpecialTopicActivity.class.getSimpleName());
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new MyLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new NativeItemAdapter(itemView.getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Nothing is posted while the adapter is empty.
                if (adapter.getItemCount() > 0) {
                    onNavigationChangeEvent.dx = dx;
                    onNavigationChangeEvent.dy = dy;
                    if(cateItemPosition != -1){
                        onNavigationChangeEvent.cateItemPosition = cateItemPosition;
                    }
                    onNavigationChangeEvent.view = recyclerView;
                    EventBus.getDefault().post(onNavigationChangeEvent);
                }
            }
        });
        // Registered while the row is shown or only scrolled off, so the strip keeps in step with
        // the pinned strip; released when the list itself leaves the window with its screen.
        EventBusUtils.registerWhileListAttached(this, itemView);
    }

    /**
     * Scrolls this strip by the offsets received, then removes the event from EventBus's sticky
     * store so it is not delivered again to later subscribers.
     */
    @Subscribe
    public void onNavigationTopChange(OnNavigationTopChangeEvetn onNavigationChangeEvent){
        recyclerView.scrollBy(onNavigationChangeEvent.dx, onNavigationChangeEvent.dy);
        EventBus.getDefault().removeStickyEvent(onNavigationChangeEvent);
    }

    /**
     * If no item is marked selected, the first one is selected. For example, three items with none
     * selected leave item 0 selected. A null or empty list hides the strip and leaves the stored
     * position as it was.
     */
    public void setData(TopicParam item, int cateItemPosition) {
        boolean isSelect = false;
        for (int i = 0; item.items != null && i < item.items.size(); i++) {
            if (item.items.get(i).isSelect) {
                isSelect = true;
                break;
            }
        }
        if (!isSelect) {
            if (item.items != null && item.items.size() > 0)
                item.items.get(0).isSelect = true;
        }
        if (item.items != null && item.items.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            this.cateItemPosition = cateItemPosition;
            adapter.update(item.items);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }
}
