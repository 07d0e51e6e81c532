/*
 * Fills a grid with share images, one ImageView per cell, each loaded by Universal Image Loader
 * from its bean's image URL. Cells follow the convertView pattern. A cell view and its holder are
 * created only when no recycled view is passed in; otherwise the holder is read back from the
 * view's tag.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branebex.mall.R;
import com.branebex.mall.bean.ShareSourceInfoBean;
import com.branebex.mall.utils.UIResize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShareGridAdapter extends BaseAdapter {
    private WeakReference<Context> context;
    private List<ShareSourceInfoBean> shareSourceInfoBeans;

    public ShareGridAdapter(Context context, List<ShareSourceInfoBean> shareSourceInfoBeans) {
        this.context = new WeakReference<Context>(context);
        this.shareSourceInfoBeans = shareSourceInfoBeans;
    }

    @Override
    public int getCount() {
        return shareSourceInfoBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return shareSourceInfoBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            // With a null root, the share_img root's layout params are not resolved against the
            // grid.
            convertView = LayoutInflater.from(context.get()).inflate(R.layout.share_img, null);
            holderView = new HolderView();
            holderView.share_image = (ImageView) convertView.findViewById(R.id.share_img);
            // Resizing happens only when a cell is created; recycled cells keep the size set here.
            UIResize.setLinearResizeUINew3(holderView.share_image, 160, 160);
            // The holder stored as the tag is what the else branch reads back on reuse.
            convertView.setTag(holderView);

        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // A new options object is built on each call. img_default_message is shown while loading,
        // for an empty URI and on failure, and images are cached on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R
                .drawable.img_default_message).showImageForEmptyUri(R.drawable
                .img_default_message).showImageOnFail(R.drawable.img_default_message).cacheOnDisk
                (true).build();
        // This runs for both new and recycled cells, so a reused cell is pointed at the current
        // position's URL.
        ImageLoader.getInstance().displayImage(shareSourceInfoBeans.get(position).getImg(),
                holderView.share_image, options);
        return convertView;
    }

    class HolderView {
        public ImageView share_image;
    }

}
