/*
 * Holds a horizontal strip of category titles and keeps it in step with another strip over
 * EventBus. Scrolling this strip posts a reused OnNavigationChangeEvent with the deltas, the view
 * and the chosen position, and an incoming OnNavigationTopChangeEvetn scrolls this strip by its
 * deltas. setData shows or hides the strip, records the position, announces it with a
 * StoreCatesInitEvent and passes the list to the adapter.
 */
package com.branebex.mall.adapter.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branebex.mall.R;
import com.branebex.mall.StoreActivity;
import com.branebex.mall.adapter.NavigationTitleAdapter;
import com.branebex.mall.bean.CateItem;
import com.branebex.mall.event.OnNavigationChangeEvent;
import com.branebex.mall.event.OnNavigationTopChangeEvetn;
import com.branebex.mall.event.StoreCatesInitEvent;
import com.branebex.mall.utils.EventBusUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StoreCatesHolder extends RecyclerView.ViewHolder {
    RecyclerView recyclerView;
    List<CateItem> cateItems = new ArrayList<>();
    NavigationTitleAdapter adapter = null;
    /**
     * Made once and re-posted on every scroll, so subscribers always receive this same object with
     * its fields overwritten.
     */
    OnNavigationChangeEvent onNavigationChangeEvent = new OnNavigationChangeEvent(StoreActivity.class.getSimpleName());
    StoreCatesInitEvent storeCatesInitEvent = new StoreCatesInitEvent();
    /**
     * Stays -1 until setData supplies a position; while it does, posted events keep the event's
     * previous position.
     */
    int cateItemPosition = -1;

    public StoreCatesHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new MyLayoutManager(itemView.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        adapter = new NavigationTitleAdapter(itemView.getContext(), cateItems,
                StoreActivity.class.getSimpleName());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Nothing is posted while the adapter is empty, as before the first setData with a
                // non-empty list.
                if (adapter.getItemCount() > 0){
                    onNavigationChangeEvent.dx = dx;
                    onNavigationChangeEvent.dy = dy;
                    if (cateItemPosition != -1){
                        onNavigationChangeEvent.cateItemPosition = cateItemPosition;
                    }
                    onNavigationChangeEvent.view = recyclerView;
                    EventBus.getDefault().post(onNavigationChangeEvent);

                    int[] location = new int[2];
                    recyclerView.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    // Logs the strip's vertical screen position after each scroll.
                    LogUtils.e("navigation_top", y + "");

                }
            }
        });
        // Registration is needed for onNavigationTopChange to receive events. It lasts while the
        // row is scrolled off, so the strip keeps in step with the pinned bar, and ends when the
        // list itself leaves the window with its screen.
        EventBusUtils.registerWhileListAttached(this, itemView);
    }

    @Subscribe
    public void onNavigationTopChange(OnNavigationTopChangeEvetn event){
        // Removing the event afterwards keeps a sticky copy from being delivered again to a later
        // subscriber.
        recyclerView.scrollBy(event.dx, event.dy);
        EventBus.getDefault().removeStickyEvent(event);
    }

    public void setData(List<CateItem> cateItems, int mcateItemPosition){
        // A null or empty list hides the strip and keeps the stored position and the adapter's old
        // titles.
        if (cateItems != null && cateItems.size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            this.cateItemPosition = mcateItemPosition;
            storeCatesInitEvent.position = cateItemPosition;
            // Posted before the adapter gets the new titles, carrying the position just stored.
            EventBus.getDefault().post(storeCatesInitEvent);
            adapter.update(cateItems);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }
}
