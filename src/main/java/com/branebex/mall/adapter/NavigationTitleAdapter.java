/*
 * Shows a row of category tabs built from CateItem objects and keeps one tab selected; its events
 * are tagged with a caller-given receive string. The constructor keeps only the context and tag,
 * so rows appear only once update() supplies a list. update() sizes the tabs from the screen
 * width, posts an UpdateNavigationEvent carrying that list and redraws. A click clears every
 * item's isSelect flag, sets its own, posts an OnSelectCateChangeEvent with the item id and calls
 * update() again, so each click posts both events.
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
import com.branebex.mall.event.UpdateNavigationEvent;
import com.branebex.mall.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NavigationTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Empty until update() replaces it, so the adapter shows no rows before then.
     */
    List<CateItem> cateItems = new ArrayList<>();
    int lastSelectPosition = 0;
    /**
     * Tag passed to the selection event and to every UpdateNavigationEvent.
     */
    String receive;
    OnSelectCateChangeEvent event;
    private WeakReference<Context> context;
    int itemW;

    public NavigationTitleAdapter(Context context, List<CateItem> list, String receive) {
        event = new OnSelectCateChangeEvent(receive);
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

    public void update(List<CateItem> cateItems) {
        this.cateItems = cateItems;
        int screenW = DensityUtil.getDisplyaMetrics(context.get()).widthPixels;

        // 1 to 5 items split the screen evenly (1080 px / 3 = 360). More items, or none, use
        // screenW / 4.5 (240 at 1080 px), and the size > 0 test keeps an empty list from dividing
        // by zero.
        if (cateItems.size() <= 5 && cateItems.size() > 0) {
            itemW = screenW / cateItems.size();
        } else {
            itemW = (int) (screenW / (4.5));
        }
        // A new event on each call carries the same list reference, including isSelect flags just
        // changed by a click.
        UpdateNavigationEvent updateNavigationEvent = new UpdateNavigationEvent(receive);
        updateNavigationEvent.cateItems = cateItems;
        EventBus.getDefault().post(updateNavigationEvent);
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

            ll_content.getLayoutParams().width = itemW;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clears every item, not only the previous one, so exactly the clicked item
                    // ends up selected.
                    clearLastSelectState(lastSelectPosition);
                    cateItem.isSelect = true;
                    lastSelectPosition = getAdapterPosition();

                    event.cate_id = cateItem.id;
                    EventBus.getDefault().post(event);
                    // Posts UpdateNavigationEvent with the changed flags and rebinds all rows.
                    update(cateItems);


                }
            });

            tv_title.setText(cateItem.name);
            // setTextSize(float) uses sp, so names over six characters drop from 13 sp to 11 sp
            // inside the fixed tab width.
            if (cateItem.name.length() > 6) {
                tv_title.setTextSize(11);
            } else {
                tv_title.setTextSize(13);
            }
            if (cateItem.isSelect) {
                brink.setVisibility(View.VISIBLE);
                tv_title.setTextColor(itemView.getResources().getColor(R.color.background_red));
            } else {
                // GONE removes the indicator from layout, unlike the INVISIBLE used by the other
                // two adapters.
                brink.setVisibility(View.GONE);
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
