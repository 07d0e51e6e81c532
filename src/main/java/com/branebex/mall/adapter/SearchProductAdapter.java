/*
 * Shows search-result products in a RecyclerView, one row per bean in the list it was given. Each
 * row gets its name, plus price and earnings prefixed with "¥", and an image loaded through
 * Universal Image Loader. The list is stored by reference and read on every bind, so callers that
 * change it must notify the adapter. Taps on a product image are passed by position to the
 * listener from setOnRecyclerViewItemClickListener, which has to be set before the first tap.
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

import com.branebex.mall.R;
import com.branebex.mall.bean.SearchGoodsBean;
import com.branebex.mall.listener.OnRecyclerViewItemClickListener;
import com.branebex.mall.utils.UIResize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchProductAdapter extends RecyclerView.Adapter<SearchProductAdapter.ProductViewHolder> {

    private Context context;
    private List<SearchGoodsBean> goodsList;
    private DisplayImageOptions defaultDisplayImageOptions;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public SearchProductAdapter(Context context, List<SearchGoodsBean> goodsList) {
        this.context = context;
        this.goodsList = goodsList;

        // One options object is shared by all rows. Images are cached on disk but not in memory
        // and decoded as ARGB_4444, and the product_others drawable shows while loading.
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .cacheOnDisk(true).cacheInMemory(false).showImageOnLoading(R
                .drawable.product_others)
                .build();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Inflating with a null root means the item root's layout params are not resolved against
        // the RecyclerView parent.
        View view = LayoutInflater.from(context).inflate(R.layout.search_product_item, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int currentPos) {
        // currentPos is captured by the click listener below, so a tap reports the position the
        // row had when it was last bound.
        final SearchGoodsBean bean = goodsList.get(currentPos);
        holder.text_product_title.setText(bean.getGoods_name());
        // Price and earnings are joined as they come from the bean, e.g. a price of 39.9 shows as
        // "¥39.9".
        holder.text_product_price.setText("¥" + bean.getPrice());
        holder.text_product_profit.setText("¥" + bean.getGoods_earnings());
        ImageLoader.getInstance().displayImage(bean.getGoods_img(), holder.img_product_icon,
                defaultDisplayImageOptions);

        holder.img_product_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerViewItemClickListener.onRecyclerViewItemClick(currentPos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener
                                                           onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * Holds the row's three text views, the icon and its stroke overlay, each looked up once per
     * inflated row.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        public TextView text_product_title, text_product_price, text_product_profit;
        public ImageView img_product_icon, img_product_icon_stroke;

        public ProductViewHolder(View itemView) {
            super(itemView);
            text_product_title = (TextView) itemView.findViewById(R.id.text_product_title);
            text_product_price = (TextView) itemView.findViewById(R.id.text_product_price);
            text_product_profit = (TextView) itemView.findViewById(R.id.text_product_profit);
            img_product_icon = (ImageView) itemView.findViewById(R.id.img_product_icon);
            img_product_icon_stroke = (ImageView) itemView.findViewById(R.id.img_product_icon_stroke);
            // The icon and its stroke overlay get identical 186 by 186 arguments, so a change to
            // one line should be made to the other too.
            UIResize.setRelativeResizeUINew3(img_product_icon, 186, 186);
            UIResize.setRelativeResizeUINew3(img_product_icon_stroke, 186, 186);
        }
    }

}
