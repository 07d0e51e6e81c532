/*
 * Shows a list of TopicItem records in a RecyclerView, one picture row per list element, each row
 * filled by TopicPictureNativeItemHolder.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branebex.mall.R;
import com.branebex.mall.adapter.holder.TopicPictureNativeItemHolder;
import com.branebex.mall.bean.TopicItem;

import java.lang.ref.WeakReference;
import java.util.List;

public  class TopicPictureNativeAdapter extends RecyclerView.Adapter {

    /**
     * Held weakly, so the adapter does not keep the Context alive; the inflater reads it through
     * get().
     */
    private WeakReference<Context> context;
    private List<TopicItem> items;

    public TopicPictureNativeAdapter(Context context, List<TopicItem> datas) {
        this.context = new WeakReference<Context>(context);
        // The caller's list is stored by reference, so later changes to it show up once the
        // adapter is notified.
        items = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context.get()).inflate(R.layout.picture_native_item, parent, false);
        return new TopicPictureNativeItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row is created with this holder type, so each position is filled from
        // items.get(position).
        if (holder instanceof TopicPictureNativeItemHolder) {
            ((TopicPictureNativeItemHolder) holder).initData(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
