/*
 * Builds a row of weighted image cells, each with a title cell beneath it, from the config of a
 * block's first item; tapping an image opens that item's url. initData rebuilds both layouts
 * unless the same block object was bound last, which it remembers in a map under a fixed key.
 * setImageHeight then sizes each image from its share of the screen width and its aspect ratio.
 */
package com.branebex.mall.adapter.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.Card;
import com.branebex.mall.bean.DiscoverDataBean;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.ScreenUtils;
import com.branebex.mall.utils.UrlJumpUtils;

import java.util.HashMap;
import java.util.Map;

public class BuyOverSeasCardHolder extends RecyclerView.ViewHolder {

    LinearLayout imageLayout;
    LinearLayout textLayout;
    String pageUrl;
    Context context;
    /**
     * Holds only the last bound block, under the key "curBlock". The check in initData compares by
     * reference, so an equal but new block object still triggers a full rebuild.
     */
    private Map<String, DiscoverDataBean.Block> holdersMap;

    public BuyOverSeasCardHolder(View itemView, String pageUrl, Context context) {
        super(itemView);
        this.pageUrl = pageUrl;
        this.context = context;
        imageLayout = (LinearLayout) itemView.findViewById(R.id.imageLayout);
        textLayout = (LinearLayout) itemView.findViewById(R.id.textLayout);
    }


    public void initData(final DiscoverDataBean.Block curBlock) {

        if (holdersMap == null) {
            holdersMap = new HashMap<>();
        }
        // Skip rebuilding when this block is already bound
        if (holdersMap.get("curBlock") == curBlock) {
            return;
        }
        // Both layouts are emptied first so that binding a new block does not stack its cells onto
        // those of the previous block.
        imageLayout.removeAllViews();
        textLayout.removeAllViews();


        // A height of 0 or less falls back to 50dp. When the config has items, setImageHeight
        // later overwrites this height for every cell.
        if (curBlock.height > 0) {
            imageLayout.getLayoutParams().height = curBlock.height;
        } else {
            imageLayout.getLayoutParams().height = DensityUtil.dip2px(itemView.getContext(), 50);
        }


        // Only the first item of the block supplies the cell config. An empty items list makes
        // get(0) throw IndexOutOfBoundsException.
        final Card.Config config = curBlock.items.get(0).config;

        if (config != null && config.items != null) {

            for (int i = 0; i < config.items.size(); i++) {
                // pos is a final copy of i so that each click listener reads the item that belongs
                // to its own cell.
                final int pos = i;
                ImageView imageView = new ImageView(itemView.getContext());
                TextView textView = new TextView(itemView.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER);

                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, config.items.get(i).proportion);
                params.gravity = Gravity.CENTER_VERTICAL;
                int padding = DensityUtil.dip2px(context, 15);
                // The 15dp margin on each side adds up to the 30dp that setImageHeight subtracts
                // from each cell's width.
                params.setMargins(padding, 0, padding, 0);
                imageView.setLayoutParams(params);
                imageLayout.addView(imageView);

                LinearLayout.LayoutParams paramsText = new
                        LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, config.items.get(i).proportion);
                textView.setLayoutParams(paramsText);
                textView.setSingleLine(true);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                textView.setTextColor(textView.getResources().getColor(R.color.black));
                textView.setTextIsSelectable(true);
                textLayout.addView(textView);

                // This must run after setLayoutParams above, because setImageHeight writes into
                // the image's layout params.
                setImageHeight(imageView, config, i);

                // Any image url whose path ends in ".gif" loads as animated; every other url loads
                // as a static bitmap.
                String imagePath = Uri.parse(config.items.get(i).image).getPath();
                if (imagePath != null && imagePath.endsWith(".gif")) {
                    Glide.with(imageView.getContext())
                            .load(config.items.get(i).image)
                            .asGif()
                            .centerCrop()
                            .into(imageView);
                } else {
                    Glide.with(imageView.getContext())
                            .load(config.items.get(i).image)
                            .asBitmap()
                            .centerCrop()
                            .into(imageView);
                }


                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                // An empty or null title removes the text cell from view with GONE instead of
                // showing blank text.
                if (TextUtils.isEmpty(config.items.get(i).title)) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setText(config.items.get(i).title);
                }

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = config.items.get(pos).url;
                        UrlJumpUtils.urlJump(pageUrl, context, url);
                    }
                });
            }

        }

        if (holdersMap != null) {
            // The block is stored only after a complete build, so the early return fires only when
            // this same object is bound again.
            holdersMap.put("curBlock", curBlock);
        }
    }


    /**
     * Width is the screen width times proportion over the summed weights, minus 30dp; height is
     * item height over item width times that width. For example, 1080px, weight 1 of 2 and 30dp =
     * 90px give a width of 450, and an item of 200 by 300 gives 300. Every call sets the whole
     * imageLayout height, so the last cell decides the row height.
     */
    private void setImageHeight(ImageView imageView, Card.Config config, int i) {
        float imageWidth;
        float imageHeight;
        float sumWeight = config.getAllWeight();
        imageWidth = ScreenUtils.getScreenWidth(context) * (config.items.get(i).proportion / sumWeight) - DensityUtil.dip2px(context, 30);
        imageHeight = ((float) config.items.get(i).height / config.items.get(i).width) * imageWidth;
        imageView.getLayoutParams().width = (int) imageWidth;
        imageLayout.getLayoutParams().height = (int) imageHeight;
    }
}
