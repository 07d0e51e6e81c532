/*
 * Binds a list of site beans to grid cells, each showing the site's name and a logo loaded with
 * Glide, and makes each cell clickable. A click first records an event whose code carries the
 * cell's 1-based position, then hands the bean's URL to UrlJumpUtils. The adapter reads the list
 * it was given directly, so the caller owns that list and must notify the adapter after changing
 * it.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.branebex.mall.R;
import com.branebex.mall.bean.GridStoreClassifySiteBean;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.UrlJumpUtils;

import java.util.List;

public class GridGoodStoreAdapter extends RecyclerView.Adapter<GridGoodStoreAdapter.GridStoreViewHolder> {
    private Context context;
    private List<GridStoreClassifySiteBean> siteBeanList;

    public GridGoodStoreAdapter(Context context, List<GridStoreClassifySiteBean> siteBeanList) {
        this.context = context;
        this.siteBeanList = siteBeanList;
    }

    @Override
    public GridStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_good_store_item,parent,false);

        return new GridStoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridStoreViewHolder holder, final int position) {
        final GridStoreClassifySiteBean bean = siteBeanList.get(position);

        holder.text_good_store_name.setText(bean.getName());

        // The logo is decoded as a bitmap, cached through a PNG encoder at quality 100 and
        // center-cropped to fill the view; default_icon shows while loading and when the load
        // fails.
        Glide.with(context).load(bean.getLogo())
        .asBitmap()
        .encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG,100))
        .placeholder(R.drawable.default_icon).error(R.drawable.default_icon)
        .centerCrop().into(holder.img_good_store);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event code is "54.2." followed by the bind-time position plus one, so the
                // first cell sends "54.2.1".
                IncidentRecordUtils.recordIncidentNew(context,"2","54.2." + (position + 1));
                UrlJumpUtils.urlJump(context,bean.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return siteBeanList.size();
    }

    public static class GridStoreViewHolder extends RecyclerView.ViewHolder{

        private ImageView img_good_store;
        private TextView text_good_store_name;

        public GridStoreViewHolder(View itemView) {
            super(itemView);
            img_good_store = (ImageView) itemView.findViewById(R.id.img_good_store);
            text_good_store_name = (TextView) itemView.findViewById(R.id.text_good_store_name);
        }
    }
}
