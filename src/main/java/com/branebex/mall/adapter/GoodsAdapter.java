/*
 * Shows a list of Card items in a RecyclerView with a single row type, each row holding an image,
 * a title and a tag. onCreateViewHolder inflates goods_item and GoodsHolder sizes its views from
 * SPHelper's width scale rate. onBindViewHolder fills the row and makes the image open the card's
 * url through UrlJumpUtils.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.Card;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.UrlJumpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Card> items;
    /**
     * Held weakly so the adapter does not keep the Context alive; get() returns null once it has
     * been collected.
     */
    private WeakReference<Context> context;
    DisplayImageOptions displayImageOptions;
    private static final int TYPE_GOODS = 0;
    public GoodsAdapter(List<Card> items, Context context) {
        this.items = items;
        this.context = new WeakReference<>(context);
        // Universal Image Loader options: disk cache but no memory cache, RGB_565 bitmaps at 2
        // bytes a pixel instead of 4, and default_icon while loading and on failure.
        displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).
                cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).
                showImageOnLoading(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == TYPE_GOODS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_item, parent, false);
            return new GoodsHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Logs every bound position under the tag "cj".
        LogUtils.e("cj","" + position);
        if (holder instanceof GoodsHolder) {
            GoodsHolder goodsHolder = (GoodsHolder) holder;
            goodsHolder.goodsIntroduce.setText(items.get(position).title);
            // The card's tag text fills the price view.
            goodsHolder.goodsPrice.setText(items.get(position).tag);
            // Both placeholder and error show default_logo, and the loaded image is
            // centre-cropped.
            Glide.with(goodsHolder.goodsImg.getContext()).load(items.get(position).image).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).centerCrop().into(goodsHolder.goodsImg);
            goodsHolder.goodsImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the card by the position captured when this row was bound.
                    UrlJumpUtils.urlJump(context.get(),items.get(position).url);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // No extra rows, so the count equals the list size and an empty list shows nothing.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, so onCreateViewHolder always takes the goods_item branch.
        return TYPE_GOODS;
    }

    class GoodsHolder extends RecyclerView.ViewHolder {
        ImageView goodsImg;
        TextView goodsIntroduce;
        TextView goodsPrice;
        public GoodsHolder(View view) {
            super(view);
            goodsImg = (ImageView) view.findViewById(R.id.goods_img);
            UIResize.setLinearResizeUINew3(goodsImg,158 , 158);
            goodsIntroduce = (TextView) view.findViewById(R.id.goods_intro);
            // Title width is computed from the same 158 passed for the image together with the
            // stored width scale rate; the price below uses the same value.
            goodsIntroduce.getLayoutParams().width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(),158);
            goodsPrice = (TextView) view.findViewById(R.id.goods_price);
            goodsPrice.getLayoutParams().width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(),158);
        }
    }
}
