/*
 * Builds a shop product grid for a RecyclerView with an optional category header that holds its
 * own two-column grid, an optional empty-search tip, product cards and an optional footer. A
 * header exists only when the category list is non-empty. getItemCount, getItemViewType and
 * onBindViewHolder share the same position rules: a product's list index is its adapter position
 * minus one whenever the header or the empty tip sits at position 0. showEmptyTips and
 * setAddFooter only set flags, and the empty tip reads the keyword when its holder is built, so
 * both must be called before the rows are created.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.branebex.mall.R;
import com.branebex.mall.bean.GridStoreCategrayBaseBean;
import com.branebex.mall.bean.GridStoreProductBaseBean;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.MyGridLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GridThreeProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Per instance, so each adapter keeps the Context it was constructed with.
     * Inflation reads it, so that Context must still be reachable.
     */
    private WeakReference<Context> context;
    /**
     * Stored by reference and read on every bind, so a caller that changes it must notify the
     * adapter afterwards.
     */
    private List<GridStoreProductBaseBean> productList;
    /**
     * Set only by showEmptyTips. When it is true and there is no header, position 0 becomes the
     * empty tip row.
     */
    private boolean hasEmptyTips;
    /**
     * Search keyword formatted into the empty tip text when that holder is created.
     */
    private String keyword;

    /**
     * Set only by setAddFooter, and it takes effect only when there is no category header.
     */
    private boolean addFooter;
    /**
     * Image for the share badge on each product card, read from stored preferences with a built-in
     * default.
     */
    private String zhuan_url;

    /**
     * 分类组件
     */
    private List<GridStoreCategrayBaseBean> cateList;

    /**
     * 构造器
     *
     * @param c       Context
     * @param cate    GridStoreCategrayBaseBean -分类数据
     * @param product GridStoreProductBaseBean -产品数据
     */

    public GridThreeProductAdapter(Context c, List<GridStoreCategrayBaseBean> cate, List<GridStoreProductBaseBean> product) {
        this.context = new WeakReference<>(c);
        this.cateList = cate;
        this.productList = product;
        // The preference is read once here, so a later change to the "zhuan" entry only reaches
        // adapters created afterwards.
        zhuan_url = SPHelper.getStringValue("zhuan", "http://static.example/assets/img/mine/zhuan.png?v=0.2");
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are 0 category header, 1 product card, 2 footer and 3 empty tip, matching the
        // numbers returned by getItemViewType.
        if (viewType == 0) {
            View view = LayoutInflater.from(context.get()).inflate(R.layout.grid_goods_store_cate_list, parent, false);
            return new CategaryViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context.get()).inflate(R.layout.grid_store_three_product_item2, parent, false);
            return new GridStoreViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context.get()).inflate(R.layout.cate_footer, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context.get()).inflate(R.layout.empty_tips, parent, false);
            return new EmptyTipsHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategaryViewHolder) {
            ((CategaryViewHolder) holder).initDate(cateList);
        } else if (holder instanceof GridStoreViewHolder) {
            // A holder marked non-recyclable is not put back in the pool, so later product rows
            // get new card views instead of this one with its added label images.
            holder.setIsRecyclable(false);
            final GridStoreViewHolder gridStoreViewHolder = (GridStoreViewHolder) holder;
            // Undo the header or empty-tip offset so position indexes productList.
            if (isHasCateHeader() || hasEmptyTips) {
                position--;
            }
            // Example: with a header and 3 products, positions 1 to 3 map to indices 0 to 2.
            final GridStoreProductBaseBean bean = productList.get(position);
            if (!TextUtils.isEmpty(zhuan_url)) {
                Glide.with(context.get()).load(zhuan_url).into(gridStoreViewHolder.img_share);
            }
            // CENTER shows the placeholder or error icon unscaled while loading. The listener
            // switches to CENTER_CROP only once the real bitmap arrives, so the icon is never
            // cropped.
            gridStoreViewHolder.img_product_logo.setScaleType(ImageView.ScaleType.CENTER);
            Glide.with(gridStoreViewHolder.img_product_logo.getContext()).load(bean.getImg()).asBitmap().error(R.drawable.default_icon).placeholder(R.drawable.default_icon).listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false lets Glide go on and show the error drawable.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    //动态设置ScaleType
                    gridStoreViewHolder.img_product_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Returning false lets Glide still put the bitmap into the view itself.
                    return false;
                }
            }).into(gridStoreViewHolder.img_product_logo);
            // One image view per label is appended to goodsIdentify, each 15dp wide and 30dp high
            // with a 5dp right margin.
            if (bean.label_details != null) {
                for (int i = 0; i < bean.label_details.size(); i++) {
                    ImageView iv = new ImageView(context.get());
                    Glide.with(context.get()).load(bean.label_details.get(i).image).centerCrop().into(iv);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp2px(15f), dp2px(30f));
                    lp.setMargins(0, 0, dp2px(5f), 0);
                    iv.setLayoutParams(lp);
                    gridStoreViewHolder.goodsIdentify.addView(iv);

                    // Gravity is set once per label, so the last label whose align is "right" or
                    // "left" decides the row's alignment. Other values leave it unchanged.
                    if (bean.label_details.get(i).align.equals("right")){
                        gridStoreViewHolder.goodsIdentify.setGravity(Gravity.RIGHT);
                    }else if (bean.label_details.get(i).align.equals("left")){
                        gridStoreViewHolder.goodsIdentify.setGravity(Gravity.LEFT);
                    }
                }
            }

            gridStoreViewHolder.text_product_title.setText(bean.getName());
            // Only the sale price gets the ¥ prefix; the market and share prices are shown as
            // given.
            gridStoreViewHolder.text_price.setText("¥" + bean.getPrice());
            gridStoreViewHolder.text_market_price.setText(bean.getMarket_price());
            gridStoreViewHolder.text_share_price.setText(bean.getFencheng());
            // The listener captures this row's bean, so a click opens that product's goods URL
            // through UrlJumpUtils.
            gridStoreViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrlJumpUtils.urlJump(context.get(), bean.getGoodsurl());
                }
            });
        } else if (holder instanceof EmptyTipsHolder) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()
            ).setFullSpan(true);
        } else if (holder instanceof FooterViewHolder) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()
            ).setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        // The header and the footer are never counted together: with a header, the extra row is
        // the header and no footer row is added. Without a header, the empty tip adds one row.
        if (isHasCateHeader()) {
            return productList.size() + 1;
        } else if (addFooter == true) {
            // Example: with no header, a footer and the empty tip, 4 products give 4 + 1 + 1 = 6
            // rows.
            return productList.size() + 1 + (hasEmptyTips ? 1 : 0);
        } else {
            return productList.size() + (hasEmptyTips ? 1 : 0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header when categories exist, and the empty tip otherwise.
        if (isHasCateHeader()||hasEmptyTips) {
            if (position == 0) {
                if (isHasCateHeader()){
                    return 0;
                }else {
                    return 3;
                }
            }
        }
        // Continuing the 6-row example: position 0 is the tip (3), position 5 is the footer (2),
        // and positions 1 to 4 are products (1).
        if (addFooter == true && !isHasCateHeader()) {
            if (position == getItemCount() - 1)
                return 2;
            else
                return 1;
        }
        // With a header, every row after position 0 is a product card and no footer is shown.
        return 1;
    }


    /**
     * Sets the flag and keyword without notifying, so the caller must refresh the list. The
     * keyword must be set before the empty tip holder is created, since it is read only then.
     */
    public void showEmptyTips(String keyword){
        this.hasEmptyTips = true;
        this.keyword = keyword;
    }

    class EmptyTipsHolder extends RecyclerView.ViewHolder {


        TextView emptyTipsView;

        public EmptyTipsHolder(View inflate) {
            super(inflate);
            emptyTipsView = (TextView) inflate.findViewById(R.id.emptyTipsView);

            // The text is formatted once here from R.string.str_search_empty; binding the row
            // again does not update it.
            emptyTipsView.setText(context.get().getString(R.string.str_search_empty, keyword));
        }
    }

    public static class GridStoreViewHolder extends RecyclerView.ViewHolder {
        private View ll_goods;
        private TextView
                text_product_title,//商品描述
                text_price,//销售价
                text_market_price,//市场价
                text_share_price;//分享赚
        private ImageView
                img_share,//分享赚标签背景
                img_product_logo;//商品logo
        private LinearLayout
                goodsIdentify;

        public GridStoreViewHolder(View arg0) {
            super(arg0);
            ll_goods = itemView.findViewById(R.id.ll_goods);
            text_product_title = (TextView) arg0.findViewById(R.id.text_product_title);
            text_price = (TextView) arg0.findViewById(R.id.text_price);
            text_market_price = (TextView) arg0.findViewById(R.id.text_market_price);
            // The market price is drawn struck through, set once on the view's paint when the
            // holder is built.
            text_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
            text_share_price = (TextView) arg0.findViewById(R.id.text_share_price);
            img_share = (ImageView) arg0.findViewById(R.id.img_share);
            UIResize.setLinearResizeUINew3(img_share, 20, 20);
            img_product_logo = (ImageView) arg0.findViewById(R.id.img_product_logo);
            goodsIdentify = (LinearLayout) arg0.findViewById(R.id.goodsIdentify);

            // Sizes come from the screen width saved in LoadingActivity. Example at 1080px wide
            // and density 3: card width is 540 - 30 = 510, card height is (int)(540 * 1.3) = 702,
            // and the logo is a 510px square.
            ll_goods.getLayoutParams().width = LoadingActivity.screenWidth / 2 - dp2px(10);
            ll_goods.getLayoutParams().height =(int) ((LoadingActivity.screenWidth / 2)*1.3);


            img_product_logo.getLayoutParams().width =
                    img_product_logo.getLayoutParams().height = LoadingActivity.screenWidth / 2 - dp2px(10);

        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View arg0) {
            super(arg0);
        }
    }


    public static int dp2px(float dp) {
        // Uses the system display density rather than the Context's, and truncates the result. For
        // example, 15dp at density 1.5 gives 22.5, returned as 22.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    /**
     * Spreads spacing across grid columns by adapter position, taking each item's column as
     * position % spanCount.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            // outRect.top is logged before it is set, so the log shows the value passed in.
            LogUtils.e("TAG", "position == " + position + " top = " + outRect.top);

            if (includeEdge) {
                // With includeEdge, the left and right gaps are split so every column gets the
                // same total. Example with 2 columns and spacing 20: column 0 gets left 20 and
                // right 10, column 1 gets left 10 and right 20.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top gap, while every row gets a bottom gap.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }

                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, every item gets a left gap of twice the spacing, and every row
                // after the first gets a top gap. The category grid below uses this mode.
                outRect.left = spacing * 2;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    class CategaryViewHolder extends RecyclerView.ViewHolder {

        RecyclerView grid_goods_store_cate_list;
        GridGoodsStoreCateAdapter gridGoodsStoreCateAdapter;
        /**
         * The child adapter is built on this list instance, so initDate refills it in place rather
         * than replacing it.
         */
        private List<GridStoreCategrayBaseBean> storeCateList = new ArrayList<>();

        public CategaryViewHolder(View v) {
            super(v);
            grid_goods_store_cate_list = (RecyclerView) v.findViewById(R.id.grid_goods_store_cate_list);
            // Two columns, matching the spanCount of 2 given to the spacing decoration on the next
            // line.
            grid_goods_store_cate_list.setLayoutManager(new MyGridLayoutManager(v.getContext(), 2, GridLayoutManager.VERTICAL, false));
            grid_goods_store_cate_list.addItemDecoration(new GridSpacingItemDecoration(2, context.get().getResources().getDimensionPixelSize(R.dimen.spacing), false));

            gridGoodsStoreCateAdapter = new GridGoodsStoreCateAdapter(context.get(), storeCateList);
            grid_goods_store_cate_list.setAdapter(gridGoodsStoreCateAdapter);
        }

        /**
         * Copies the categories into the child adapter's list and redraws it; this runs on every
         * bind of the header row.
         */
        public void initDate(List<GridStoreCategrayBaseBean> list) {
            storeCateList.clear();
            storeCateList.addAll(list);
            gridGoodsStoreCateAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Only sets the flag, without notifying, and it has no effect while a category header exists.
     */
    public void setAddFooter() {
        this.addFooter = true;
    }

    /**
     * A null or empty category list both mean no header.
     */
    public boolean isHasCateHeader() {
        return cateList != null && cateList.size() > 0;
    }


}
