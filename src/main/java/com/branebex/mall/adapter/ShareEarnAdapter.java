/*
 * Shows share-to-earn activities as cards, each with a title and a rounded background image, and
 * opens ShareEarningWebViewActivity when a card is tapped. Image loading switches the background's
 * scale type: centered while the placeholder shows, center-cropped once the real bitmap arrives. A
 * tap first records an incident with a position-based code. It then starts the web view with the
 * activity URL carrying the same code as an spm parameter, plus title, share data and source
 * extras. The context is held weakly and fetched again on each use.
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

import com.branebex.mall.R;
import com.branebex.mall.ShareEarningWebViewActivity;
import com.branebex.mall.bean.ShareActivityInfoBean;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.widget.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShareEarnAdapter extends RecyclerView.Adapter {

    private WeakReference<Context> context;
    private List<ShareActivityInfoBean> shareActivityInfoBeans;
    private DisplayImageOptions defaultDisplayImageOptions;

    public ShareEarnAdapter(Context context, List<ShareActivityInfoBean> shareActivityInfoBeans) {
        this.context = new WeakReference<>(context);
        this.shareActivityInfoBeans = shareActivityInfoBeans;
        // These options are shared by all cards: RGB_565 decoding, disk-only caching, and
        // default_icon for empty URIs, for failures and while loading.
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true).cacheInMemory(false)
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .showImageOnLoading(R.drawable.default_icon)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context.get()).inflate(R.layout.share_earn_item, parent,
                false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HolderView holderView = (HolderView) holder;
        holderView.title.setText(shareActivityInfoBeans.get(position).getTitle());
        ImageLoader.getInstance().displayImage(shareActivityInfoBeans.get(position).getImage(),
                holderView.background, defaultDisplayImageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The placeholder is shown centered rather than cropped.
                        holderView.background.setScaleType(ImageView.ScaleType.CENTER);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Only a successfully loaded bitmap is center-cropped. The failure
                        // callback is empty, so after a failure the scale type stays CENTER and
                        // the fallback icon also appears centered.
                        holderView.background.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

        holderView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The code is 1-based: position 0 records "17.1.1" and position 4 records
                // "17.1.5".
                IncidentRecordUtils.recordIncidentNew(context.get(), "2", "17.1." + (position + 1));
                Intent intent = new Intent(context.get(), ShareEarningWebViewActivity
                        .class);
                // The activity URL is followed by "?spm=" and the same 1-based code; for example,
                // URL u at position 2 becomes u + "?spm=17.1.3".
                intent.putExtra("shopUrl", String.valueOf(shareActivityInfoBeans.get(position)
                        .getUrl() + "?spm=17.1." + (position + 1)));
                intent.putExtra("title", shareActivityInfoBeans.get(position).getTitle());
                intent.putExtra("shareData", shareActivityInfoBeans.get(position).getShareData());
                // isFirstLoad and source have the same values for every card; only the URL, title
                // and share data depend on the position.
                intent.putExtra("isFirstLoad", true);
                intent.putExtra("source", "app_home");
                context.get().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shareActivityInfoBeans.size();
    }

    class HolderView extends RecyclerView.ViewHolder {

        private TextView title;
        private RoundedImageView background;

        public HolderView(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            background = (RoundedImageView) itemView.findViewById(R.id.rv_bg);
            // The background and title get the same 620 width argument, with heights of 280 and
            // 94.
            UIResize.setRelativeResizeUINew3(background, 620, 280);
            UIResize.setRelativeResizeUINew3(title, 620, 94);
        }
    }

}
