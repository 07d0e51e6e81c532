/*
 * Shows the selected pictures followed by one add-picture cell, with at most nine cells in total.
 * getItemViewType treats the position equal to the picture count as the add cell and every earlier
 * position as a picture. onBindViewHolder hands only picture paths to their holder, and the add
 * cell needs no data.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branebex.mall.R;
import com.branebex.mall.adapter.holder.TuwenShareAddImgHolder;
import com.branebex.mall.adapter.holder.TuwenShareShowSelectImgHolder;

import java.util.List;

//选择的图片
public class AddShareImgAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{
    Context context;
    List<String> pictures;

    static int ADD_IMG_ITEM = 0;
    static int IMG_ITEM = 1;

    public AddShareImgAdapter( Context context,List<String> pictures) {
        this.pictures = pictures;
        this.context = context;
    }

    /**
     * Swaps in the new list and redraws every cell.
     */
    public void update(List<String> list) {
        pictures = list;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == ADD_IMG_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_img,parent, false);
            // The add cell holder receives the adapter's context, while the picture holder
            // receives only its view.
            viewHolder = new TuwenShareAddImgHolder(view, context);
        } else if(viewType == IMG_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img,parent, false);
            viewHolder = new TuwenShareShowSelectImgHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ADD_IMG_ITEM) {
        } else if (getItemViewType(position) == IMG_ITEM){
            ((TuwenShareShowSelectImgHolder)holder).setData(pictures.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 pictures, positions 0 and 1 are pictures and position 2 is the add cell.
        return position == pictures.size() ? ADD_IMG_ITEM : IMG_ITEM;
    }

    @Override
    public int getItemCount() {
        // An empty list shows only the add cell; 1 to 8 pictures get one add cell after them; from
        // 9 pictures on the count stays 9, so every position is below the picture count, the add
        // cell drops out and only the first nine pictures show.
        if (pictures.size() == 0) {
            return 1;
        } else if (pictures.size() < 9) {
            return pictures.size() + 1;
        } else
          return 9;

    }
}
