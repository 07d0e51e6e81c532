/*
 * Renders a mixed category list in which each bean's type field picks the row kind: 0 is a
 * tappable category tile with a Glide-loaded image, 1 a banner row, 2 a section name header and 3
 * a single image. getItemViewType returns that field, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it from the same bean. Tapping a tile passes the bean's URL
 * and the page URL to UrlJumpUtils.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.adapter.holder.BannerViewHolder;
import com.branebex.mall.adapter.holder.SingleImageViewHolder;
import com.branebex.mall.bean.CategoryGoodsInfoBean;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.SquareImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class CateListAdapter extends RecyclerView.Adapter {
    private WeakReference<Context> context;
    private List<CategoryGoodsInfoBean> categoryGoodsInfoBeanList;
    private String pageUrl;
    /**
     * Set when the constructor's flag is nonzero; it makes tile taps pass the extra "jdGoods"
     * argument to the jump call.
     */
    private boolean isJD;

    public CateListAdapter(Context context, int flag, List<CategoryGoodsInfoBean> categoryGoodsInfoBeanList, String pageUrl) {
        this.context = new WeakReference<>(context);
        this.categoryGoodsInfoBeanList = categoryGoodsInfoBeanList;
        this.pageUrl = pageUrl;
        if (flag != 0) {
            isJD = true;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Bean types must stay within 0 to 3 to match these branches, since getItemViewType
        // returns the raw type field.
        if (viewType == 0) {
            View view = LayoutInflater.from(context.get()).inflate(R.layout.cate_list_holder, parent, false);
            return new CateInfoHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context.get()).inflate(R.layout.convenient_banner, parent, false);
            return new BannerViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context.get()).inflate(R.layout.category_name_holder, parent, false);
            return new CateNameHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context.get()).inflate(R.layout.banner_item, parent, false);
            return new SingleImageViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each branch reads the list entry at position. A type-3 bean must hold at least one
        // banner entry, because only the first one is shown.
        if (holder instanceof CateInfoHolder) {
            ((CateInfoHolder) holder).nameView.setText(categoryGoodsInfoBeanList.get(position).name);
            // centerCrop fills the tile's image view by cropping the image's edges instead of
            // letterboxing it.
            Glide.with(context.get())
                    .load(categoryGoodsInfoBeanList.get(position).image)
                    .centerCrop()
                    .into(((CateInfoHolder) holder).logoView);
            ((CateInfoHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isJD) {
                        UrlJumpUtils.urlJump(pageUrl, context.get(), categoryGoodsInfoBeanList.get(position).url, "jdGoods");
                    } else {
                        UrlJumpUtils.urlJump(pageUrl, context.get(), categoryGoodsInfoBeanList.get(position).url);
                    }
                }
            });
        } else if (holder instanceof CateNameHolder) {
            ((CateNameHolder) holder).nameView.setText(categoryGoodsInfoBeanList.get(position).name);
        } else if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).setData(categoryGoodsInfoBeanList.get(position).bannerBeen);
        } else if (holder instanceof SingleImageViewHolder) {
            ((SingleImageViewHolder) holder).setData(categoryGoodsInfoBeanList.get(position).bannerBeen.get(0));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, beans with types 1, 2, 0, 0 show a banner, then a header, then two tiles.
        return categoryGoodsInfoBeanList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return categoryGoodsInfoBeanList.size();
    }

    public static class CateInfoHolder extends RecyclerView.ViewHolder {
        SquareImageView logoView;
        TextView nameView;

        public CateInfoHolder(View itemView) {
            super(itemView);
            logoView = (SquareImageView) itemView.findViewById(R.id.logoView);
            nameView = (TextView) itemView.findViewById(R.id.nameView);
        }
    }

    /**
     * Header holder for type 2 rows, which show only the bean's name.
     */
    public static class CateNameHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public CateNameHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.nameView);
        }
    }
}
