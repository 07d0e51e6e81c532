/*
 * Shows the first item of a discover block as a full-width card with an image, title, content and
 * share count, and opens the item's url when the card is tapped.
 */
package com.branebex.mall.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.DiscoverDataBean;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.UrlJumpUtils;

public class MainNoteHolder extends BaseHolder{

    private ImageView iv_logo;
    private TextView tv_share_count;
    private TextView tv_title;
    private TextView tv_content;

    public MainNoteHolder(View itemView) {
        super(itemView);
        iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        tv_share_count = (TextView) itemView.findViewById(R.id.tv_share_count);
    }

    public void initData(final DiscoverDataBean.Block block) {
        // For a null block or one with no items, the views are left as they were.
        if(block != null && block.items.size()>0){
            final int width = DensityUtil.getDisplyaMetrics(iv_logo.getContext()).widthPixels;
            // Scales the configured aspect ratio to the screen width. For example, width 1080 with
            // a 750x1000 config gives 1080 * 1000 / 750 = 1440 px.
            int height = width*block.items.get(0).config.height/block.items.get(0).config.width;
            iv_logo.getLayoutParams().height = height;
            iv_logo.requestLayout();

            Glide.with(iv_logo.getContext()).load(block.items.get(0).image).into(iv_logo);
            tv_title.setText(block.items.get(0).title);
            tv_content.setText(block.items.get(0).content);
            tv_share_count.setText(block.items.get(0).config.share_count);

            // A new listener replaces any previous one on each bind. It reads this block's first
            // item at click time and does nothing when that url is empty.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!TextUtils.isEmpty(block.items.get(0).url)) {
                        UrlJumpUtils.urlJump(view.getContext(), block.items.get(0).url);
                    }
                }
            });
        }
    }
}
