/*
 * Fills a RecyclerView shown for an empty cart: position 0 is a header whose button opens
 * MainActivity, and each later position shows one product from the supplied list as a grid tile.
 * getItemViewType and getItemCount reserve the header slot, so onBindViewHolder reads the list at
 * position minus one. The constructor stores the Context in a static field that dp2px and the tile
 * holder's sizing code also read, so an adapter must exist before either is used. Tile and image
 * sizes are derived from LoadingActivity.screenWidth.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.branebex.mall.LoadingActivity;
import com.branebex.mall.MainActivity;
import com.branebex.mall.R;
import com.branebex.mall.bean.GridStoreProductBaseBean;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.UrlJumpUtils;

import java.util.List;

public class EmptyCartAdapter extends RecyclerView.Adapter {
    static int ITEM_HEADER = 0;
    static int ITEM_GOODS = 1;
    List<GridStoreProductBaseBean> empty_cart_list;
    /**
     * Shared by all instances and by the static dp2px; each new adapter overwrites it.
     */
    static Context context;
    /**
     * Icon shown in each tile's share slot; the constructor may replace it.
     */
    private String zhuan_url = "http://cdn.shop.example/assets/img/mine/zhuan.png?v=0.2";
    public EmptyCartAdapter(Context context, List<GridStoreProductBaseBean> list) {
        EmptyCartAdapter.context = context;
        empty_cart_list = list;
        // Replaces the built-in URL with what SPHelper returns for the "zhuan" key, passing the
        // built-in URL as the second argument.
        zhuan_url = SPHelper.getStringValue("zhuan",zhuan_url);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.empty_cart_header, parent, false);
            holder = new EmptyCartAdapter.HeaderHolder(view);
        } else if (viewType == ITEM_GOODS) {
            View view = LayoutInflater.from(context).inflate(R.layout.grid_store_three_product_item, parent, false);
            holder = new GridStoreViewHolder(view);
        }

        return holder;
    }
    /**
     * Converts dp to pixels with the display density, truncating toward zero: at density 2.0,
     * dp2px(15) is 30; at density 1.5 it is 22, not 22.5. Reads the static context set by the
     * constructor.
     */
    public static int dp2px(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dp * scale);
    }
    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header, so a list of 4 products gives 5 rows, rows 1 to 4
        // being goods.
        if (position == 0) {
            return ITEM_HEADER;
        } else {
            return ITEM_GOODS;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header needs no binding because its click handler is set once in HeaderHolder.
        if (getItemViewType(position) == ITEM_GOODS) {
             final GridStoreViewHolder gridStoreViewHolder=(GridStoreViewHolder) holder;
             // Skipped when the URL is empty, so the share image keeps whatever it held before.
             if (!TextUtils.isEmpty(zhuan_url)) {
                 Glide.with(context).load(zhuan_url).into(gridStoreViewHolder.img_share);
             }
             // Shifts past the header row: position 3 reads list index 2.
             final GridStoreProductBaseBean bean = empty_cart_list.get(position - 1);
             // Reset on every bind since holders are reused; the placeholder and error icon stay
             // centred, and only a successfully loaded bitmap switches the view to CENTER_CROP.
             gridStoreViewHolder.img_product_logo.setScaleType(ImageView.ScaleType.CENTER);
             Glide.with(gridStoreViewHolder.img_product_logo.getContext()).load(bean.getImg()).asBitmap().error(R.drawable.default_icon).placeholder(R.drawable.default_icon).listener(new RequestListener<String, Bitmap>() {
                 @Override
                 public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                     // Returning false lets Glide go on to show the error drawable itself.
                     return false;
                 }

                 @Override
                 public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                     gridStoreViewHolder.img_product_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                     // Returning false lets Glide still put the bitmap into the view after the
                     // scale type change.
                     return false;
                 }
             }).into(gridStoreViewHolder.img_product_logo);
             // Clears label icons left from an earlier product in this reused holder; without it
             // they would pile up on every bind.
             gridStoreViewHolder.goodsIdentify.removeAllViews();
             if(bean.label_details!=null) {
                 for(int i=0;i<bean.label_details.size();i++) {
                     ImageView imageView = new ImageView(context);
                     Glide.with(context).load(bean.label_details.get(i).image).centerCrop().into(imageView);
                     // Each label icon is 15 by 30 dp with a 5 dp gap after it.
                     LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp2px(15), dp2px(30));
                     layoutParams.setMargins(0, 0, dp2px(5), 0);//4个参数按顺序分别是左上右下
                     imageView.setLayoutParams(layoutParams);
                     gridStoreViewHolder.goodsIdentify.addView(imageView);
                     // Gravity is set per label, so the last label whose align is "right" or
                     // "left" decides; any other value leaves the previous gravity in place.
                     if(bean.label_details.get(i).align.equals("right")) {
                         gridStoreViewHolder.goodsIdentify.setGravity(Gravity.RIGHT);
                     }else if(bean.label_details.get(i).align.equals("left")) {
                         gridStoreViewHolder.goodsIdentify.setGravity(Gravity.LEFT);
                     }
                 }
             }
             gridStoreViewHolder.text_product_title.setText(bean.getName());
             // Only the price gets a yuan sign prefix; market price and share amount are shown as
             // given.
             gridStoreViewHolder.text_price.setText("¥" + bean.getPrice());
             gridStoreViewHolder.text_market_price.setText(bean.getMarket_price());
             gridStoreViewHolder.text_share_price.setText(bean.getFencheng());
            gridStoreViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping anywhere on the tile opens the product's url through UrlJumpUtils.
                    UrlJumpUtils.urlJump(context,bean.url);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size for the header, so an empty list still shows the header.
        return empty_cart_list.size() + 1;
    }
    public static class GridStoreViewHolder extends RecyclerView.ViewHolder {
        private TextView text_product_title;
        private TextView text_price;
        private TextView text_market_price;
        private TextView text_share_price;
        private ImageView img_share;
        private ImageView img_product_logo;
        /**
         * Runs before the constructor body, using itemView that super(view) has already set.
         */
        private View ll_goods = itemView.findViewById(R.id.ll_goods);
        private LinearLayout goodsIdentify;
        public GridStoreViewHolder(View view) {
            super(view);
            text_product_title = (TextView) view.findViewById(R.id.text_product_title);
            text_price = (TextView) view.findViewById(R.id.text_price);
            text_market_price = (TextView) view.findViewById(R.id.text_market_price);
            // Strikes through the market price text.
            text_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            text_share_price = (TextView) view.findViewById(R.id.text_share_price);
            img_share = (ImageView) view.findViewById(R.id.img_share);
            UIResize.setLinearResizeUINew3(img_share, 20, 20);
            img_product_logo = (ImageView) view.findViewById(R.id.img_product_logo);
            goodsIdentify = (LinearLayout) view.findViewById(R.id.goodsIdentify);

            // Sizes the tile from half the screen: with screenWidth 1080 and density 3, width is
            // 540 - 30 = 510, height is (int)(540 * 1.3) = 702, and the square product image is
            // 510 by 510. Integer division drops an odd pixel, so 1081 also gives 540.
            ll_goods.getLayoutParams().width = LoadingActivity.screenWidth / 2 - dp2px(10);
            ll_goods.getLayoutParams().height = (int) ((LoadingActivity.screenWidth / 2) * 1.3);
            img_product_logo.getLayoutParams().width = img_product_logo.getLayoutParams().height = LoadingActivity.screenWidth / 2 - dp2px(10);
        }
    }
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        View btn_jump;
        public HeaderHolder(View itemView) {
            super(itemView);
            btn_jump = itemView.findViewById(R.id.btn_jump);
            btn_jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens MainActivity with extra "index" set to 0, started from the header
                    // view's own Context.
                    Intent intent = new Intent(itemView.getContext(), MainActivity.class);
                    intent.putExtra("index",0);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }
}
