/*
 * Binds one hot-share entry: its text, author avatar and name, share count and a horizontal strip
 * of images. Tapping the entry calls copyHotShare on the hosting TuWenShareActivity with the
 * entry's content, images and id. The nested adapter renders the image URLs; it is made once per
 * holder and refilled on later binds.
 */
package com.branebex.mall.adapter.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.TuWenShareActivity;
import com.branebex.mall.bean.Copie;
import com.branebex.mall.widget.MyLayoutManager;

import java.util.List;

public class TuWenHotShareItemHolder extends BaseHolder {
    RecyclerView share_imgs;
    TextView tv_share_content;
    HotShareImgsAdapter adapter;
    ImageView iv_header;
    TextView tv_nike_name, tv_share_count;
    View ll_hot_share_item;
    View rl_item;

    public TuWenHotShareItemHolder(View itemView) {
        super(itemView);
        share_imgs = (RecyclerView) itemView.findViewById(R.id.share_imgs);
        ll_hot_share_item = itemView.findViewById(R.id.ll_hot_share_item);
        share_imgs.setLayoutManager(new MyLayoutManager(itemView.getContext(),LinearLayoutManager.HORIZONTAL, false));
        tv_share_content = (TextView) itemView.findViewById(R.id.tv_share_content);
        iv_header = (ImageView) itemView.findViewById(R.id.iv_header);
        tv_nike_name = (TextView) itemView.findViewById(R.id.tv_nike_name);
        tv_share_count = (TextView) itemView.findViewById(R.id.tv_share_count);
    }

    public void setData(final Copie data) {
        // The context is cast to TuWenShareActivity, so this holder only works inside that
        // activity; each bind captures its own data for the tap.
        ll_hot_share_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TuWenShareActivity)itemView.getContext()).copyHotShare(data.content, data.images, data.id);
            }
        });
        tv_share_content.setText(data.content);
        // With no images the strip is hidden, but the adapter keeps its last list because it is
        // not updated here.
        if (data.images_show != null && data.images_show.size() > 0){
            share_imgs.setVisibility(View.VISIBLE);
            // The adapter is built on the first bind that has images; after that, update swaps its
            // list, so a recycled holder does not create a new adapter.
            if (adapter == null){
                adapter = new HotShareImgsAdapter(itemView.getContext(), data.images_show);
                share_imgs.setAdapter(adapter);
            }else {
                adapter.update(data.images_show);
            }
        }else{
            share_imgs.setVisibility(View.GONE);
        }
        // The avatar shows default_logo while loading and on error.
        Glide.with(itemView.getContext()).load(data.author_avatar)
                .error(R.drawable.default_logo).placeholder(R.drawable.default_logo)
                .into(iv_header);
        tv_nike_name.setText(data.author_name);
        tv_share_count.setText(data.share_count);
    }


        /**
         * Feeds a list of image URLs to HotShareImgHolder rows; it keeps the list by reference, so
         * the item count follows that list.
         */
        public static class HotShareImgsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public List<String> imgs;

        public HotShareImgsAdapter(Context context, List<String> imgs){
            this.imgs = imgs;
            this.context = context;
        }

        /**
         * Replaces the list reference and redraws every row, with no diffing.
         */
        public void update(List<String> imgs){
            this.imgs = imgs;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_hot_share_img, null);
            HotShareImgHolder holder = new HotShareImgHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((HotShareImgHolder)holder).setData(imgs.get(position));
        }

        @Override
        public int getItemCount() {
            return imgs.size();
        }
    }
}
