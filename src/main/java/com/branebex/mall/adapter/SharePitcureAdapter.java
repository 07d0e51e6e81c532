/*
 * Shows share items in a RecyclerView, with each item drawn either as a picture cell or as a QR
 * code cell depending on its type string. getItemViewType parses the bean's type into the view
 * type, and onCreateViewHolder inflates the layout for that type. onBindViewHolder then checks the
 * holder class to decide how to use the bean's url. Picture cells load the url as an image through
 * Glide. QR cells encode the same url into a 200 by 200 bitmap and show the goods icon passed to
 * the constructor over it.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.SharePictureInfoBean;
import com.branebex.mall.utils.TwoDimensionalCodeUtils;
import com.branebex.mall.utils.UIResize;

import java.util.List;

public class SharePitcureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Used both to inflate the item layouts and as the scope for Glide loads.
     */
    private Context context;

    /**
     * Backing list, where adapter position i is index i. Both the item count and each item's view
     * type are read from it.
     */
    private List<SharePictureInfoBean> pictureList;

    //商品图标
    private String goods_icon;

    //view type 1：分享图片 2：二维码
    public SharePitcureAdapter(Context context, List<SharePictureInfoBean> pictureList, String goods_icon){
        this.context = context;
        this.goods_icon = goods_icon;
        this.pictureList = pictureList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The viewType here is whatever getItemViewType parsed, so a bean with type "1" gets
        // share_picture_item and one with type "2" gets share_two_dimensional_code_item.
        if(viewType == 1){
            View view = LayoutInflater.from(context).inflate(R.layout.share_picture_item,
                    parent, false);
            return new SharePictureViewHolder(view);
        }else if(viewType == 2){
            View view = LayoutInflater.from(context).inflate(R.layout.share_two_dimensional_code_item,
                    parent, false);
            return new ShareTwoDimensionalCodeViewHolder(view);
        }else{
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The bean is read before the holder check because both branches need its url.
        SharePictureInfoBean bean = pictureList.get(position);
        if(holder instanceof SharePictureViewHolder){

            SharePictureViewHolder holder2 = (SharePictureViewHolder) holder;
            // Glide loads asynchronously and shows default_icon both while loading and when the
            // load fails. centerCrop fills the square view without distortion.
            Glide.with(context)
                    .load(bean.getUrl())
                    .placeholder(R.drawable.default_icon)
                    .error(R.drawable.default_icon)
                    .centerCrop()
                    .into(holder2.img_share_picture);
        }else if(holder instanceof ShareTwoDimensionalCodeViewHolder){

            ShareTwoDimensionalCodeViewHolder holder2 = (ShareTwoDimensionalCodeViewHolder) holder;
            // Here the url is not loaded as an image but encoded as a QR code, at 200 by 200 to
            // match the size given to the views in the holder.
            Bitmap bitmap = TwoDimensionalCodeUtils.createQRImage(bean.getUrl(), 200, 200);
            holder2.img_business.setImageBitmap(bitmap);

            // Loads the same goods_icon for every QR cell, with img_share_logo as the placeholder
            // and error image.
            Glide.with(context)
                    .load(goods_icon)
                    .placeholder(R.drawable.img_share_logo)
                    .error(R.drawable.img_share_logo)
                    .centerCrop()
                    .into(holder2.img_shop_logo);
        }
    }

    @Override
    public int getItemCount() {
        return pictureList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type string must parse as a decimal integer. For example, "2" yields 2 and the QR
        // layout, while a non-numeric string makes parseInt throw NumberFormatException.
        return Integer.parseInt(pictureList.get(position).getType());
    }

    public static class SharePictureViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_share_picture;

        public SharePictureViewHolder(View itemView) {
            super(itemView);
            img_share_picture = (ImageView) itemView.findViewById(R.id.img_share_picture);
            // Sizes the picture through UIResize to the same 200 by 200 used for the QR bitmap in
            // the other cell type.
            UIResize.setFrameResizeUINew3(img_share_picture, 200, 200, 0, 0, 0, 0);
        }
    }

    public static class ShareTwoDimensionalCodeViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout img_two_dimensional;

        private ImageView img_business;

        private ImageView img_shop_logo;

        public ShareTwoDimensionalCodeViewHolder(View itemView) {
            super(itemView);
            img_two_dimensional = (RelativeLayout) itemView.findViewById(R.id.img_two_dimensional);
            // The container and the QR image both get 200 by 200, matching the bitmap from
            // createQRImage, and the shop logo gets 25 by 25.
            UIResize.setRelativeResizeUINew3(img_two_dimensional, 200, 200);

            img_business = (ImageView) itemView.findViewById(R.id.img_business);
            UIResize.setRelativeResizeUINew3(img_business, 200, 200);

            img_shop_logo = (ImageView) itemView.findViewById(R.id.img_shop_logo);
            UIResize.setRelativeResizeUINew3(img_shop_logo, 25, 25);
        }
    }
}
