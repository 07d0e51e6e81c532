/*
 * Fills a two-column grid of sub-store cells, each showing a name, an intro and an icon loaded
 * through Universal Image Loader, and pads an odd list with one blank cell. Real items use view
 * type 0 and the padding cell type 1, which is inflated from null_view_holder and never bound. A
 * tap on a real cell records an event whose code combines the parent row index pos with the cell
 * position, then opens StoreClassifyActivity with the sub-store's name and id.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.StoreClassifyActivity;
import com.branebex.mall.bean.GridStoreSubBean;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GridStoreSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GridStoreSubBean> storeSubList;
    /**
     * Index of the parent row in GridStoreAdapter, used only to build event codes.
     */
    private int pos;
    private DisplayImageOptions displayImageOptions;

    public GridStoreSubAdapter(Context context,int pos, List<GridStoreSubBean> storeSubList) {
        this.context = context;
        this.storeSubList = storeSubList;
        this.pos = pos;

        // Built once per adapter and reused for every image: no memory cache, disk cache on,
        // ARGB_8888 bitmaps, and default_logo while loading, on failure and for an empty URI.
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.default_logo)
                .showImageForEmptyUri(R.drawable.default_logo)
                .showImageOnLoading(R.drawable.default_logo)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.grid_store_sub_item, parent, false);

            return new GridStoreViewHolder(view);
        }else {

            View view = LayoutInflater.from(context).inflate(R.layout.null_view_holder, parent, false);
            return new NullViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Padding cells are NullViewHolder and fall through here with nothing bound, so they never
        // index past the end of storeSubList.
        if (holder instanceof GridStoreViewHolder) {

            GridStoreViewHolder holder1 = (GridStoreViewHolder) holder;

            final GridStoreSubBean subBean = storeSubList.get(position);

            holder1.text_sub_store_title.setText(subBean.getName());
            holder1.text_sub_store_desc.setText(subBean.getIntro());

            ImageLoader.getInstance().displayImage(subBean.getIcon(), holder1.img_sub_store, displayImageOptions);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For pos 0 and position 0 the code is "7.1.2"; cells start at suffix 2
                    // because GridStoreAdapter uses suffix 1 for the row's notice.
                    IncidentRecordUtils.recordIncidentNew(context,"2","7." + (pos + 1) + "." + (position + 2));
                    Intent intent = new Intent(context,StoreClassifyActivity.class);
                    intent.putExtra("title",subBean.getName());
                    intent.putExtra("id",subBean.getId());
                    context.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // pad an odd count with an empty cell so the two-column grid stays even
        return storeSubList.size() % 2 == 0 ? storeSubList.size() : storeSubList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // With 3 items getItemCount returns 4, so position 3 is the only one reaching the else
        // branch; an empty list yields 0 cells and no padding.
        if(position < storeSubList.size()){
            return 0;
        }else{
            return 1;
        }
    }

    class NullViewHolder extends RecyclerView.ViewHolder{

        public NullViewHolder(View itemView) {
            super(itemView);
        }
    }


    public static class GridStoreViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout rl_sub_store;

        private ImageView img_sub_store;
        private TextView text_sub_store_title;
        private TextView text_sub_store_desc;

        public GridStoreViewHolder(View itemView) {
            super(itemView);

            img_sub_store = (ImageView) itemView.findViewById(R.id.img_sub_store);
            text_sub_store_title = (TextView) itemView.findViewById(R.id.text_sub_store_title);
            text_sub_store_desc = (TextView) itemView.findViewById(R.id.text_sub_store_desc);

        }
    }
}
