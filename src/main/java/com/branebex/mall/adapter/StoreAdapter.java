/*
 * Feeds a RecyclerView for a store page. The first row holds an HTML notice and a horizontal card
 * strip, an auto-turning banner row may follow, and then there is one row per goods entry. The
 * caller fills the header parts through addNotice, addCard and addBannerView, and each of these
 * refreshes the rows it affects. getItemViewType, getItemCount and onBindViewHolder all work out
 * positions from the hasBanner flag. The banner height passes through a static field that the
 * banner holder reads when it is built, so addBannerView must run before that row is created.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.branebex.mall.R;
import com.branebex.mall.bean.StoreGoodsBean;
import com.branebex.mall.bean.StoreInfoBean;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.MyLayoutManager;
import com.branebex.mall.widget.StoreBannerHolderView;

import java.util.ArrayList;
import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is kept by reference, so changes to it show up the next time rows are
     * bound.
     */
    private List<StoreGoodsBean.DataEntity.GoodsEntity> goodsList;
    private List<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> bannerAdList;
    /**
     * HTML text for row 0; null or empty hides the notice frame on bind.
     */
    private String noticeInfo;
    private Context context;
    /**
     * True when row 1 is a banner; this moves every goods row down by one position.
     */
    private boolean hasBanner;
    /**
     * Cards are copied into the notice row's own list on each bind; while this is null, that list
     * keeps its old contents.
     */
    private List<StoreInfoBean.DataEntity.CardInfo> mCardInfos;

    /**
     * Banner row height in pixels. It is static so that BannerHolder's constructor can read it,
     * and every instance of this adapter shares it.
     */
    private static int height;

    public StoreAdapter(Context context, List<StoreGoodsBean.DataEntity.GoodsEntity> goodsList) {
        this.goodsList = goodsList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        // Types come from getItemViewType: 0 is the notice, 1 the banner, 2 a goods row.
        if (type == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_notice_item, parent, false);
            NoticeHolderView noticeHolderView = new NoticeHolderView(view);

            return noticeHolderView;
        } else if (type == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_converient_banner, parent, false);
            BannerHolder bannerHolder = new BannerHolder(view);
            return bannerHolder;
        } else if (type == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_goods_item, parent, false);
            GoodsHolderView holderView = new GoodsHolderView(view);
            return holderView;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        if (holder instanceof NoticeHolderView) {
            NoticeHolderView noticeHolder = (NoticeHolderView) holder;
            if (TextUtils.isEmpty(noticeInfo)) {
                noticeHolder.noticeView.setVisibility(View.GONE);
            } else {
                noticeHolder.noticeView.setVisibility(View.VISIBLE);
                LogUtils.e("TAG", "info notice ------------ " + noticeInfo);
                noticeHolder.noticeInfoView.setText(Html.fromHtml(noticeInfo));
            }

            // The holder's cardInfos is the same list its CardAdapter shows, so it is refilled in
            // place and the inner adapter is notified, not replaced.
            if (mCardInfos != null) {
                noticeHolder.cardInfos.clear();
                noticeHolder.cardInfos.addAll(mCardInfos);
                noticeHolder.cardAdapter.notifyDataSetChanged();
            }
        } else if (holder instanceof BannerHolder) {
            BannerHolder bannerHolder = (BannerHolder) holder;
            // Pushes the current ads into the banner's own list, which also restarts auto-turning
            // if it had stopped.
            bannerHolder.initData(bannerAdList);
        } else if (holder instanceof GoodsHolderView) {
            final GoodsHolderView goodsHolderView = (GoodsHolderView) holder;
            // With recycling off, RecyclerView does not hand this holder to another position.
            goodsHolderView.setIsRecyclable(false);
            // Skips the notice row and, when present, the banner row. With a banner, position 3
            // gives goods 1; without one, position 3 gives goods 2.
            final int index = hasBanner ? i - 2 : i - 1;
            goodsHolderView.goodsName.setText(goodsList.get(index).getGoods_name());
            goodsHolderView.goodsPrice.setText("¥" + goodsList.get(index).getPrice());
            goodsHolderView.goodsMarketPrice.setText(goodsList.get(index).getMarket_price());
            goodsHolderView.rebate.setText(goodsList.get(index).getRebate());

            // Fit-center while the placeholder or error image shows; the listener below switches
            // to center-crop once the real image arrives.
            goodsHolderView.goodsImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (goodsList.get(index) != null) {
                // Adds one 20x50 dp image per label. The container's gravity follows the align
                // value of the last label whose align is "right" or "left".
                for (int j = 0; j < goodsList.get(index).label_details.size(); j++) {
                    ImageView imgIdentify = new ImageView(context);
                    Glide.with(context).load(goodsList.get(index).label_details.get(j).image).into(imgIdentify);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px(20), dp2px(50));
                    params.setMargins(0, 0, dp2px(5), 0);
                    imgIdentify.setLayoutParams(params);
                    imgIdentify.setScaleType(ImageView.ScaleType.CENTER);
                    goodsHolderView.goodsIdentify.addView(imgIdentify);
                    if (goodsList.get(index).label_details.get(j).align.equals("right")) {
                        goodsHolderView.goodsIdentify.setGravity(Gravity.RIGHT);
                    } else if (goodsList.get(index).label_details.get(j).align.equals("left")) {
                        goodsHolderView.goodsIdentify.setGravity(Gravity.LEFT);
                    }
                }
            }

            Glide.with(goodsHolderView.goodsImage.getContext()).load(goodsList.get(index).getGoods_image())
                    .error(R.drawable.default_logo).placeholder(R.drawable.default_logo).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                    // Returning false lets Glide show the error drawable as usual.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                    // Only the scale type changes here; returning false still lets Glide set the
                    // drawable.
                    goodsHolderView.goodsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return false;
                }
            }).into(goodsHolderView.goodsImage);
            goodsHolderView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrlJumpUtils.urlJump(view.getContext(), goodsList.get(index).getGoods_url());
                }
            });
        }
    }

    /**
     * Multiplies by screen density and truncates: at density 1.5, 20 dp gives 30 px and 5 dp gives
     * 7 px.
     */
    public int dp2px(float val) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (val * density);
    }

    @Override
    public int getItemCount() {
        // One notice row always, plus one banner row when hasBanner: 5 goods give 7 rows with a
        // banner and 6 without.
        return hasBanner ? goodsList.size() + 2 : goodsList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is always the notice. Row 1 is the banner only when hasBanner; otherwise goods
        // start at row 1.
        if (position == 0) {
            return 0;
        } else if (position == 1 && hasBanner) {
            return 1;
        } else {
            return 2;
        }
    }

    public void addNotice(String str) {
        noticeInfo = str;
        // A null or empty notice is stored but triggers no refresh, so row 0 keeps what it last
        // showed until it is bound again.
        if (!TextUtils.isEmpty(noticeInfo)) {
            notifyItemChanged(0);
        }
    }

    public void addCard(List<StoreInfoBean.DataEntity.CardInfo> cardInfos) {
        mCardInfos = cardInfos;
        // Null or empty cards are stored without refreshing row 0.
        if (mCardInfos != null && mCardInfos.size() > 0) {
            notifyItemChanged(0);
        }
    }

    /**
     * paramValue becomes the banner row height. The whole list is refreshed when a banner is
     * shown or a shown banner goes away, because that shifts every goods position by one.
     */
    public void addBannerView(List<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> bannerAdList, int paramValue) {
        this.bannerAdList = bannerAdList;
        height = paramValue;
        // A non-empty list always triggers a full refresh, even when a banner was already shown,
        // so new ads reach the banner row.
        if (bannerAdList != null && bannerAdList.size() > 0) {
            hasBanner = true;
            notifyDataSetChanged();
        } else if (hasBanner) {
            hasBanner = false;
            notifyDataSetChanged();
        }

    }

    public boolean isHasBanner() {
        return hasBanner;
    }

    public void setHasBanner(boolean hasBanner) {
        // Sets the flag with no notify, while item count and view types read it from the next
        // layout onward.
        this.hasBanner = hasBanner;
    }

    public static class GoodsHolderView extends RecyclerView.ViewHolder {
        TextView goodsName;
        TextView goodsPrice;
        TextView goodsMarketPrice;
        ImageView goodsImage;
        LinearLayout goodsIdentify;
        ImageView store_goods_shareicon;
        TextView rebate;

        public GoodsHolderView(View itemView) {
            super(itemView);
            goodsName = (TextView) itemView.findViewById(R.id.goodsName);
            goodsImage = (ImageView) itemView.findViewById(R.id.goodsImage);
            goodsIdentify = (LinearLayout) itemView.findViewById(R.id.goodsIdentify);
            goodsPrice = (TextView) itemView.findViewById(R.id.goodsPrice);
            goodsMarketPrice = (TextView) itemView.findViewById(R.id.goodsMarketPrice);
            // Draws the market price struck through.
            goodsMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            store_goods_shareicon = (ImageView) itemView.findViewById(R.id.store_goods_shareicon);
            // The share icon gets 20 by 20 through UIResize, in that helper's units.
            UIResize.setLinearResizeUINew3(store_goods_shareicon, 20, 20);
            rebate = (TextView) itemView.findViewById(R.id.rebate);
        }
    }

    public static class NoticeHolderView extends RecyclerView.ViewHolder {
        private FrameLayout noticeView;
        private TextView noticeInfoView;
        private RecyclerView cardRecyclerView;
        private List<StoreInfoBean.DataEntity.CardInfo> cardInfos = new ArrayList<>();
        private CardAdapter cardAdapter;

        public NoticeHolderView(View itemView) {
            super(itemView);
            noticeView = (FrameLayout) itemView.findViewById(R.id.noticeView);
            noticeInfoView = (TextView) itemView.findViewById(R.id.noticeInfoView);
            cardRecyclerView = (RecyclerView) itemView.findViewById(R.id.cardRecyclerView);
            // Cards scroll horizontally inside the notice row.
            cardRecyclerView.setLayoutManager(new MyLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // The inner adapter gets this holder's cardInfos, which onBindViewHolder refills in
            // place.
            cardAdapter = new CardAdapter(itemView.getContext(), cardInfos);
            cardRecyclerView.setAdapter(cardAdapter);
        }
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner convenientBanner;
        private List<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> bannerAdList = new ArrayList<>();

        public BannerHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Takes the height from the static value that addBannerView set and writes it into the
            // inflated item's layout params.
            params.height = StoreAdapter.height;
            convenientBanner = (ConvenientBanner) itemView.findViewById(R.id.convenientBanner);

            // The banner receives this holder's own bannerAdList, so initData refills that list
            // rather than passing a new one.
            convenientBanner.setPages(new CBViewHolderCreator<StoreBannerHolderView>() {
                @Override
                public StoreBannerHolderView createHolder() {
                    return new StoreBannerHolderView();
                }
            }, bannerAdList);

            convenientBanner.setPageIndicator(new int[]{R.drawable.store_banner_point_normal_shape, R.drawable.store_banner_point_focused_shape});
            // Pages turn every 5000 ms.
            convenientBanner.startTurning(5000);
            convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            convenientBanner.setPointViewVisible(true);
            convenientBanner.setManualPageable(true);
            convenientBanner.notifyDataSetChanged();
        }

        /**
         * Copies the ads into the banner's list, restarts turning at 5000 ms if it had stopped,
         * then redraws the pages. A null argument throws from addAll.
         */
        public void initData(List<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> bannerAdList) {
            this.bannerAdList.clear();
            this.bannerAdList.addAll(bannerAdList);
            if (!convenientBanner.isTurning()) {
                convenientBanner.startTurning(5000);
            }
            convenientBanner.notifyDataSetChanged();
        }
    }
}
