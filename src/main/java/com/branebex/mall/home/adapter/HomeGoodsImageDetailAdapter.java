/*
 * Shows goods detail images stacked in a list. Each row is sized to the screen width taken from
 * LoadingActivity.screenWidth and its image is loaded as a bitmap with Glide.
 */
package com.branebex.mall.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branebex.mall.LoadingActivity;
import com.branebex.mall.R;

import java.util.List;

public class HomeGoodsImageDetailAdapter extends RecyclerView.Adapter<HomeGoodsImageDetailAdapter.ViewHolder> {

    private List<String> mList;
    private Context mContext;


    public HomeGoodsImageDetailAdapter(Context context, List<String> list){
        this.mList = list;
        this.mContext = context;
    }

    /**
     * Swaps the list reference only; the caller must notify the adapter for the rows to change.
     */
    public void update(List<String> list){
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_goods_detail_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String url = mList.get(position);
        // The width is set on the existing layout params before the load, so each image is laid
        // out across the full screen width.
        holder.image_detail.getLayoutParams().width = LoadingActivity.screenWidth;
        Glide.with(mContext).load(url).asBitmap().into(holder.image_detail);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable across list changes.
        return position;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_detail;

        ViewHolder(View view){
            super(view);
            image_detail = (ImageView)view.findViewById(R.id.image_detail);
        }
    }

}
