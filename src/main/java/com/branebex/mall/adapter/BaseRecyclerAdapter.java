package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter over a list of items. Subclasses build and bind their holders; the list can be
 * replaced or emptied from outside.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<T> datas;

    public BaseRecyclerAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas != null ? datas : new ArrayList<T>();
    }

    protected abstract VH onCreateHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHolder(VH holder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /** Shows the given items in place of the current ones. */
    public void resetData(List<T> newDatas) {
        if (newDatas != datas) {
            datas.clear();
            if (newDatas != null) {
                datas.addAll(newDatas);
            }
        }
        notifyDataSetChanged();
    }

    public void removeAll() {
        datas.clear();
        notifyDataSetChanged();
    }
}
