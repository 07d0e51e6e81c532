/*
 * Shows share items in the same type-to-layout scheme as the plain share list, but at 135 by 135
 * and with pictures that can be selected. Picture cells carry a badge whose drawable follows the
 * bean's isSelected flag. Tapping the badge calls onSelect, and tapping the picture calls
 * onZoomIn, each with the position the cell was bound at. This class only reads the selection
 * state and never writes it, so a badge changes only after the bean changes and the item is bound
 * again. QR cells just encode the bean's url.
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

public class ShareSelectPitcureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<SharePictureInfoBean> pictureList;

    /**
     * Receives both tap callbacks. It stays null until setOnPictureSelectedListener is called, and
     * the click handlers call it directly.
     */
    private OnPictureSelectedListener onPictureSelectedListener;

    //view type 1：分享图片 2：二维码
    public ShareSelectPitcureAdapter(Context context, List<SharePictureInfoBean> pictureList) {
        this.context = context;
        this.pictureList = pictureList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 1 is a selectable picture and type 2 is a QR code, both taken from getItemViewType.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.share_picture_item,
                    parent, false);
            return new SharePictureViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.share_two_dimensional_code_item,
                    parent, false);
            return new ShareTwoDimensionalCodeViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int currentPos) {

        SharePictureInfoBean bean = pictureList.get(currentPos);
        if (holder instanceof SharePictureViewHolder) {

            SharePictureViewHolder holder2 = (SharePictureViewHolder) holder;
            Glide.with(context)
                    .load(bean.getUrl())
                    .placeholder(R.drawable.default_icon)
                    .error(R.drawable.default_icon)
                    .centerCrop()
                    .into(holder2.img_share_picture);

            // The badge is made visible on every bind of a picture cell.
            holder2.img_picture_sel.setVisibility(View.VISIBLE);

            // Both branches set a background because holders are reused. Without the else branch,
            // a recycled cell would keep the badge of the bean it last showed.
            if(bean.isSelected()){
                holder2.img_picture_sel.setBackgroundResource(R.drawable.img_picture_sel);
            }else{
                holder2.img_picture_sel.setBackgroundResource(R.drawable.img_picture);
            }

            holder2.img_picture_sel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the badge passes the index into pictureList. The listener decides
                    // what selecting means.
                    onPictureSelectedListener.onSelect(currentPos);
                }
            });

            holder2.img_share_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the picture itself asks the listener to zoom in on that index.
                    onPictureSelectedListener.onZoomIn(currentPos);
                }
            });
        } else if (holder instanceof ShareTwoDimensionalCodeViewHolder) {

            ShareTwoDimensionalCodeViewHolder holder2 = (ShareTwoDimensionalCodeViewHolder) holder;
            // The QR bitmap is 135 by 135, matching the sizes set in
            // ShareTwoDimensionalCodeViewHolder.
            Bitmap bitmap = TwoDimensionalCodeUtils.createQRImage(bean.getUrl(), 135, 135);
            holder2.img_business.setImageBitmap(bitmap);
        }
    }

    @Override
    public int getItemCount() {
        return pictureList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Same rule as the plain share list: the type string must parse as an integer, and only 1
        // and 2 map to layouts.
        return Integer.parseInt(pictureList.get(position).getType());
    }

    public static class SharePictureViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_share_picture;
        private ImageView img_picture_sel;

        public SharePictureViewHolder(View itemView) {
            super(itemView);
            img_share_picture = (ImageView) itemView.findViewById(R.id.img_share_picture);
            UIResize.setFrameResizeUINew3(img_share_picture, 135, 135, 0, 0, 0, 0);

            img_picture_sel = (ImageView) itemView.findViewById(R.id.img_picture_sel);
            // The selection badge is sized to 44 by 44 on top of the 135 by 135 picture.
            UIResize.setFrameResizeUINew3(img_picture_sel, 44, 44, 0, 8, 0, 8);
        }
    }

    public static class ShareTwoDimensionalCodeViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout img_two_dimensional;

        private ImageView img_business;

        private ImageView img_shop_logo;

        public ShareTwoDimensionalCodeViewHolder(View itemView) {
            super(itemView);
            img_two_dimensional = (RelativeLayout) itemView.findViewById(R.id.img_two_dimensional);
            UIResize.setRelativeResizeUINew3(img_two_dimensional, 135, 135);

            img_business = (ImageView) itemView.findViewById(R.id.img_business);
            UIResize.setRelativeResizeUINew3(img_business, 135, 135);

            img_shop_logo = (ImageView) itemView.findViewById(R.id.img_shop_logo);
            UIResize.setRelativeResizeUINew3(img_shop_logo, 25, 25);
        }
    }

    /**
     * Both callbacks receive the adapter position, which is also the index into the list passed to
     * the constructor.
     */
    public interface OnPictureSelectedListener{

        void onSelect(int position);

        void onZoomIn(int position);
    }

    public void setOnPictureSelectedListener(OnPictureSelectedListener onPictureSelectedListener){
        this.onPictureSelectedListener = onPictureSelectedListener;
    }
}
