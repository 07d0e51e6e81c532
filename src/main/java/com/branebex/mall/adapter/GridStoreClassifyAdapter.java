/*
 * Binds category beans to grid cells showing a name and an icon loaded with Glide; tapping a cell
 * records an event coded by its position and opens StoreClassifyThreeActivity for that category.
 * The list passed in is used directly, so GridStoreTwoAdapter's CateViewHolder can refill it in
 * place and call notifyDataSetChanged.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.branebex.mall.StoreClassifyThreeActivity;
import com.branebex.mall.bean.GridStoreClassifyCateBean;
import com.branebex.mall.utils.IncidentRecordUtils;

import java.util.List;

public class GridStoreClassifyAdapter extends RecyclerView.Adapter<GridStoreClassifyAdapter.GridStoreViewHolder> {
    private Context context;
    private List<GridStoreClassifyCateBean> cateBeanList;

    public GridStoreClassifyAdapter(Context context, List<GridStoreClassifyCateBean> cateBeanList) {
        this.context = context;
        this.cateBeanList = cateBeanList;
    }


    @Override
    public GridStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's, so the layout takes its theme
        // from the context passed to the constructor.
        View view = LayoutInflater.from(context).inflate(R.layout.grid_store_classify_item,parent,false);

        return new GridStoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridStoreViewHolder holder, final int position) {
        final GridStoreClassifyCateBean bean = cateBeanList.get(position);

        holder.text_store_classify_title.setText(bean.getName());

        // The icon is decoded as a bitmap, cached through a PNG encoder at quality 100 and
        // center-cropped; default_logo stands in while loading and after a failure.
        Glide.with(context).load(bean.getIcon())
        .asBitmap()
        .encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG,100))
        .placeholder(R.drawable.default_logo).error(R.drawable.default_logo)
        .centerCrop().into(holder.img_store_classify);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is "54.1." plus the 1-based position, for example "54.1.3" for position
                // 2, while the site cells of GridGoodStoreAdapter use "54.2.".
                IncidentRecordUtils.recordIncidentNew(context,"2","54.1." + (position + 1));
                Intent intent = new Intent(context,StoreClassifyThreeActivity.class);
               intent.putExtra("title",bean.getName());
                intent.putExtra("cateId",bean.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cateBeanList.size();
    }

    public static class GridStoreViewHolder extends RecyclerView.ViewHolder{

        private  ImageView img_store_classify;
        private TextView text_store_classify_title;

        public GridStoreViewHolder(View itemView) {
            super(itemView);

            img_store_classify = (ImageView) itemView.findViewById(R.id.img_store_classify);

            text_store_classify_title = (TextView) itemView.findViewById(R.id.text_store_classify_title);

        }
    }
}
