/*
 * Binds one topic picture: it sizes the image from the item's design width and height, scaled by
 * screen width over 730, loads it with rounded corners and opens the item's url on click.
 */
package com.branebex.mall.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.TopicItem;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.GlideRoundTransform;

public class TopicPictureNativeItemHolder extends BaseHolder {
    private ImageView imageView;

    public TopicPictureNativeItemHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
    }

    public void initData(final TopicItem data) {
        // A null item leaves the recycled view showing its previous binding.
        if (data != null) {
            // For example, on a 1080 px screen an item 365 wide becomes 365 × 1080/730 = 540 px;
            // the height uses the same factor.
            imageView.getLayoutParams().width = (int) (((float)
                    DensityUtil.getDisplyaMetrics(itemView.getContext()).widthPixels
                    / 730f) * data.width);
            imageView.getLayoutParams().height = (int) (((float)
                    DensityUtil.getDisplyaMetrics(itemView.getContext()).widthPixels
                    / 730f) * data.height);
            itemView.requestLayout();
            // The corner transform reads the width just set on the layout params, so sizing has to
            // come before loading.
            Glide.with(itemView.getContext()).load(data.image)
                    .bitmapTransform(new GlideRoundTransform(itemView.getContext(), 4, imageView.getLayoutParams().width))
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrlJumpUtils.urlJump(itemView.getContext(), data.url);
                }
            });
            // A space of 1 gives a 10 dp left gap; otherwise padding is reset so a reused view
            // loses it.
            if (data.space == 1){
                itemView.setPadding(DensityUtil.dip2px(itemView.getContext(), 10f),
                        0, 0, 0);
            } else {
                itemView.setPadding(0, 0, 0, 0);
            }
        }
    }
}
