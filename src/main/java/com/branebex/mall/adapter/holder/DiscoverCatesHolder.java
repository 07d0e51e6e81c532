/*
 * Shows a horizontal strip of category cards and posts each scroll of that strip through EventBus.
 * The posts reuse one OnNavigationChangeEvent tagged with DiscoverFragment's simple name. Incoming
 * OnNavigationTopChangeEvetn offsets are applied to this holder's own strip. The holder registers
 * for events in its constructor and again on every attach, and unregisters on detach.
 */
package com.branebex.mall.adapter.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branebex.mall.R;
import com.branebex.mall.adapter.DiscoverItemCateAdapter;
import com.branebex.mall.bean.Card;
import com.branebex.mall.bean.DiscoverDataBean;
import com.branebex.mall.event.OnNavigationChangeEvent;
import com.branebex.mall.event.OnNavigationTopChangeEvetn;
import com.branebex.mall.fragment.DiscoverFragment;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiscoverCatesHolder extends RecyclerView.ViewHolder

{

    RecyclerView recyclerView;
    /**
     * This list is given to the adapter once at construction. Later data arrives through
     * adapter.update in setData, not through this list.
     */
    List<DiscoverDataBean.Item> items = new ArrayList<>();
    DiscoverItemCateAdapter adapter = null;
    /**
     * One event object is reused for every post, so its fields always hold the values of the
     * latest scroll.
     */
    OnNavigationChangeEvent onNavigationChangeEvent = new OnNavigationChangeEvent(DiscoverFragment.class.getSimpleName());

    /**
     * -1 means setData has not stored a position yet. In that state the event keeps whatever
     * cateItemPosition it already held.
     */
    int cateItemPosition = -1;

    public DiscoverCatesHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new MyLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL,false));

        adapter = new DiscoverItemCateAdapter(itemView.getContext(), items);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolls while the adapter is empty post nothing and log nothing.
                if (adapter.getItemCount() > 0) {
                    onNavigationChangeEvent.dx = dx;
                    onNavigationChangeEvent.dy = dy;

                    if (cateItemPosition != -1) {
                        onNavigationChangeEvent.cateItemPosition = cateItemPosition;
                    }
                    onNavigationChangeEvent.view = recyclerView;

                    EventBus.getDefault().post(onNavigationChangeEvent);

                    int[] position = new int[2];
                    recyclerView.getLocationOnScreen(position);
                    int positionLeft = position[0];
                    int positionTop = position[1];
                    // The strip's on-screen top is read and logged on each posted scroll.
                    LogUtils.e("navigation_top", positionTop + "");
                }
            }
        });
        // Registered in the constructor; unregistered while detached from the window and registered again on reattach.
        EventBus.getDefault().register(this);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The check is needed because the first attach follows the constructor's register,
                // and EventBus throws if the same subscriber registers twice.
                if (!EventBus.getDefault().isRegistered(DiscoverCatesHolder.this)) {
                    EventBus.getDefault().register(DiscoverCatesHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // After detach this holder receives no events until it is attached again.
                EventBus.getDefault().unregister(DiscoverCatesHolder.this);
            }
        });
    }

    @Subscribe
    public void onNavigationTopChange(OnNavigationTopChangeEvetn onNavigationTopChangeEvetn) {
        // Applies the received offsets to this strip. The scroll this causes fires onScrolled
        // above, which posts again.
        recyclerView.scrollBy(onNavigationTopChangeEvetn.dx,
                onNavigationTopChangeEvetn.dy);
        // The event is removed in case it was posted as sticky. Otherwise every later register on
        // reattach would deliver the same offsets again.
        EventBus.getDefault().removeStickyEvent(onNavigationTopChangeEvetn);

    }

    public void setData(List<Card> list, int cateItemPosition) {
        // A null or empty list only hides the strip; cateItemPosition and the adapter's data stay
        // as they were.
        if (list != null && list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            this.cateItemPosition = cateItemPosition;
            adapter.update(list);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

    }
}
