/*
 * Shows a list of image URLs, one ImageView per row, each loaded as a bitmap by Glide.
 */
package com.branebex.mall.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;

import java.util.List;

public class HomeBackgroundAdapter extends RecyclerView.Adapter<HomeBackgroundAdapter.ViewHolder> {

    private List<String> mList;
    private Context mContext;


    public HomeBackgroundAdapter(Context context, List<String> list) {
        this.mList = list;
        this.mContext = context;
    }

    /**
     * Swaps the list reference without notifying, so rows change only after the caller notifies
     * the adapter.
     */
    public void update(List<String> list) {
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_background_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String url = mList.get(position);
        // Each bind starts a new Glide load into the same ImageView, so a recycled row switches to
        // the new URL's image.
        Glide.with(mContext).load(url).asBitmap().into(holder.bg_img);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when rows are inserted or removed.
        return position;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bg_img;

        ViewHolder(View view) {
            super(view);
            bg_img = (ImageView) view.findViewById(R.id.bg_img);
        }
    }

}
