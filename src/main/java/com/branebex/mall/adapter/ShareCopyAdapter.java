/*
 * Shows a list of image URLs as RecyclerView rows built from ShareCopyHolder and reports which row
 * was tapped. The adapter itself is the click listener for every row view. onBindViewHolder stores
 * each row's position as the view tag, and onClick reads that tag back and passes it to the
 * optional OnRecyclerViewItemClickListener. The context is held through a WeakReference.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branebex.mall.R;
import com.branebex.mall.adapter.holder.ShareCopyHolder;
import com.branebex.mall.listener.OnRecyclerViewItemClickListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShareCopyAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private WeakReference<Context> context;
    private List<String> imageUrls;


    public ShareCopyAdapter(Context context, List<String> imageUrls) {

        this.context = new WeakReference<>(context);
        this.imageUrls = imageUrls;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context.get()).inflate(R.layout.share_copy_holder, parent,
                false);
        // One listener object serves every row, so the clicked position has to come from the tag
        // set in onBindViewHolder rather than from this method.
        view.setOnClickListener(this);
        return new ShareCopyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShareCopyHolder) {
            ((ShareCopyHolder) holder).initData(imageUrls.get(position), position);
            // The tag is rewritten on each bind, so a recycled view reports its current position;
            // for example, a view rebound to item 3 reports 3.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public OnRecyclerViewItemClickListener getOnRecyclerViewItemClickListener() {
        return onRecyclerViewItemClickListener;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener
                                                           onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }


    @Override
    public void onClick(View v) {
        if (onRecyclerViewItemClickListener != null) {
            // The tag is read back as the Integer stored in onBindViewHolder; when no listener is
            // set, clicks are ignored.
            onRecyclerViewItemClickListener.onRecyclerViewItemClick((Integer) v.getTag());
        }

    }
}
