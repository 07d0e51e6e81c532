/*
 * Hosts a horizontal RecyclerView of cards inside one row. initData refills the list the adapter
 * was built with and notifies the adapter, then sets the row's vertical padding from the first
 * card.
 */
package com.branebex.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branebex.mall.R;
import com.branebex.mall.adapter.PictureNativeAdapter;
import com.branebex.mall.bean.Card;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class PictureNativeHolder extends BaseHolder {


    PictureNativeAdapter pictureNativeAdapter;
    RecyclerView recyclerView;
    /**
     * Handed to the adapter in the constructor, so it must be changed in place and never
     * reassigned.
     */
    private List<Card> items = new ArrayList<>();

    public PictureNativeHolder(View itemView) {
        super(itemView);

        recyclerView = itemView.findViewById(R.id.recyclerView);
        pictureNativeAdapter = new PictureNativeAdapter(itemView.getContext(),items);
        recyclerView.setAdapter(pictureNativeAdapter);
        recyclerView.setLayoutManager(new MyLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL,false));
    }

    public void initData(List<Card> config) {
        // Cleared first, so a null config leaves the inner list empty rather than showing the
        // previous cards.
        items.clear();

        if (config==null) {
            pictureNativeAdapter.notifyDataSetChanged();
            return;
        }

        items.addAll(config);
        pictureNativeAdapter.notifyDataSetChanged();

        if (config.size()>0){
            int width = DensityUtil.getDisplyaMetrics(itemView.getContext()).widthPixels;
            itemView.requestLayout();

            // A first card with space 1 gets 10dp of top and bottom padding. Anything else resets
            // the padding to zero for a recycled row.
            if (config.get(0).space==1){
                itemView.setPadding(0,DensityUtil.dip2px(itemView.getContext(),10),0,DensityUtil.dip2px(itemView.getContext(),10));

            }else{
                itemView.setPadding(0,0,0,0);
            }

        }
    }
}
