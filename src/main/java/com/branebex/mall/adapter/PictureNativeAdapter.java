/*
 * Shows the entries of the first Card in the supplied list as a RecyclerView list, one
 * PictureNativeItemHolder per entry; every row is inflated from picture_native_item and filled
 * with its entry plus that card's space value.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branebex.mall.R;
import com.branebex.mall.adapter.holder.PictureNativeItemHolder;
import com.branebex.mall.bean.Card;

import java.lang.ref.WeakReference;
import java.util.List;

public class PictureNativeAdapter extends RecyclerView.Adapter {
    private WeakReference<Context> context;
    private List<Card> items;

    public PictureNativeAdapter(Context context, List<Card> items) {
        this.context = new WeakReference<>(context);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context.get()).inflate(R.layout.picture_native_item, parent, false);
        return new PictureNativeItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PictureNativeItemHolder) {
            PictureNativeItemHolder pictureNativeItemHolder = (PictureNativeItemHolder)holder;
            // Only card 0 is read: the row gets entry number position of its config items,
            // together with the space value that all rows of the card share.
            pictureNativeItemHolder.initData(items.get(0).config.items.get(position),items.get(0).space);

        }
    }

    @Override
    public int getItemCount() {
        // The count comes from card 0 alone, so the list must hold at least one card or get(0)
        // throws.
        Card card = items.get(0);
        int size = card.config.items.size();
        return size;
    }


}
