/*
 * Binds one shared-copy post: its text, a horizontal strip of thumbnail images, the author's
 * avatar and name, and a share count. The constructor builds the thumbnail adapter over the
 * holder's own imageUrls list and registers the holder as its click listener. initData refills
 * that list on each bind. Tapping a thumbnail opens ShowGoodsImageActivity with the full-size
 * image list and the tapped index.
 */
package com.branebex.mall.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.ShowGoodsImageActivity;
import com.branebex.mall.adapter.ShareCopyAdapter;
import com.branebex.mall.bean.ShareCopyInfoBean;
import com.branebex.mall.listener.OnRecyclerViewItemClickListener;

import java.util.ArrayList;

public class GoodsShareCopyHolder extends BaseHolder implements OnRecyclerViewItemClickListener {

    RecyclerView recyclerView;

    TextView shareContentView;

    /**
     * These are the thumbnail URLs shown in the strip. The same list object is given to
     * ShareCopyAdapter, so it is cleared and refilled in place instead of being reassigned.
     */
    ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * These are the full-size URLs sent to the image viewer, which picks its image by the same
     * position as the tapped thumbnail.
     */
    ArrayList<String> imageBigUrls = new ArrayList<>();

    TextView shareView;

    ShareCopyAdapter adapter;
    ImageView iconView;

    TextView nameView;

    //主要用来 第一次弹出 分享
    TextView shareTipsView;

    public GoodsShareCopyHolder(View view, Context mContext) {
        super(view);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        shareContentView = (TextView)view.findViewById(R.id.shareContentView);

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL,false));
        adapter = new ShareCopyAdapter(view.getContext(),imageUrls);
        adapter.setOnRecyclerViewItemClickListener(this);
        recyclerView.setAdapter(adapter);

        iconView = (ImageView) view.findViewById(R.id.iconView);
        nameView = (TextView) view.findViewById(R.id.nameView);
        shareView = (TextView)view.findViewById(R.id.shareView);
        Drawable drawable= mContext.getResources().getDrawable(R.drawable.share_normal);
        // setCompoundDrawables draws with the drawable's current bounds, so setBounds must run
        // first or the icon would not appear.
        drawable.setBounds(0, 0, 62, 62);//第一0是距左边距离，第二0是距上边距离，62分别是长宽
        shareView.setCompoundDrawables(null,null,drawable,null);//只放右边
        shareTipsView = (TextView)view.findViewById(R.id.shareTipsView);

    }

    public void initData(ShareCopyInfoBean shareCopyInfoBean,int position){
        shareContentView.setText(shareCopyInfoBean.content);
        imageUrls.clear();
        imageBigUrls.clear();

        // Only the item at position 0 shows the share tip; every other position hides it.
        if(position == 0){
            shareTipsView.setVisibility(View.VISIBLE);
        }else{
            shareTipsView.setVisibility(View.GONE);
        }

        // The strip is shown when the bean has full-size images. The thumbnails come from
        // images_show, and the viewer list comes from images.
        if(shareCopyInfoBean.images.size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            imageUrls.addAll(shareCopyInfoBean.images_show);
            imageBigUrls.addAll(shareCopyInfoBean.images);
            adapter.notifyDataSetChanged();
        }else{
            recyclerView.setVisibility(View.GONE);
        }

        Glide.with(itemView.getContext())
                .load(shareCopyInfoBean.author_avatar)
                .error(R.drawable.default_icon)
                .placeholder(R.drawable.default_icon)
                .into(iconView);
        nameView.setText(shareCopyInfoBean.author_name);

        shareView.setText(shareCopyInfoBean.share_count);
        // The bean is stored as shareView's tag, which ties the view to the current item.
        shareView.setTag(shareCopyInfoBean);

        nameView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);

        // Tapping the tip runs shareView's own click handling and then hides the tip.
        shareTipsView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                shareView.performClick();
                shareTipsView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onRecyclerViewItemClick(int position) {
        Intent intent = new Intent(recyclerView.getContext(), ShowGoodsImageActivity.class);
        // position is the index within the strip. It is sent as "id", together with the full-size
        // list under "images".
        intent.putExtra("id",position);
        intent.putStringArrayListExtra("images",imageBigUrls);

        recyclerView.getContext().startActivity(intent);
    }
}
