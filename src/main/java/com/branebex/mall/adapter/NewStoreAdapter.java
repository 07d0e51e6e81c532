/*
 * Builds a store home screen as one RecyclerView whose rows are, in order, a notice row, an
 * optional banner carousel, one row per time-limited sale card, an optional category row, and then
 * one row per goods item. The row count, the view type of each position and the goods index all
 * come from the same sizes (hasBanner, timeLimitInfos, cateItems, goodsList), so the three methods
 * that compute them must stay in step. The screen fills the sections through update and the add…
 * methods, each of which triggers a refresh. A Handler tick started by initListener adds one to
 * nowTime each second and pushes it to the promotion holders currently bound, until destroy stops
 * it.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.branebex.mall.R;
import com.branebex.mall.adapter.holder.GoodsNewHolder;
import com.branebex.mall.adapter.holder.PromotionStoreHolder;
import com.branebex.mall.adapter.holder.StoreCatesHolder;
import com.branebex.mall.bean.Card;
import com.branebex.mall.bean.CateItem;
import com.branebex.mall.bean.StoreCateGoodsItem;
import com.branebex.mall.bean.StoreInfoBean;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.MyLayoutManager;
import com.branebex.mall.widget.StoreBannerHolderView;

import java.util.ArrayList;
import java.util.List;

public class NewStoreAdapter extends RecyclerView.Adapter {
    /**
     * Static so the static BannerHolder can read it in its constructor; addBannerView sets it, so
     * it must be called before the banner row is first created for the height to take effect, and
     * the value is shared by every instance of this adapter.
     */
    private static int height;
    private List<StoreCateGoodsItem> goodsList = new ArrayList<>();
    private List<Card> timeLimitInfos = new ArrayList<>();
    private String noticeInfo, iconHtml;
    private List<StoreInfoBean.DataEntity.CardInfo> mCardInfos;
    private boolean hasBanner;
    private List<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> bannerAdList;//大轮播图
    List<CateItem> cateItems = new ArrayList<>();
    private String zhuan_url;
    private Context context;
    /**
     * Runs the once-a-second countdown tick on the thread that created the adapter.
     */
    private Handler handler = new Handler();
    private long nowTime = 0;//当前时间时间戳,每秒加一

    //时间戳更新监听
    private List<DiscoverAdapter.TimeUpdateListener> timeUpdateListeners = new ArrayList<>();

    public NewStoreAdapter(Context context, List<StoreCateGoodsItem> goodsList, List<CateItem> cateItems) {
        this.goodsList = goodsList;
        this.cateItems = cateItems;
        this.context = context;
        // Share icon shown on each goods row, read from stored preferences with a built-in
        // default.
        zhuan_url = SPHelper.getStringValue("zhuan", "http://cdn.example/assets/img/mine/zhuan.png?v=0.2");
        // Clears anything queued on the new handler; the tick only starts once initListener is
        // called.
        handler.removeCallbacksAndMessages(null);

    }


    /**
     * Neither list may be null: the log line, getItemCount and getItemViewType all call size() on
     * them.
     */
    public void update(List<StoreCateGoodsItem> goodsList, List<CateItem> cateItems) {
        LogUtils.d("NewStoreAdapter", "goodsList.size():" + goodsList.size());
        this.goodsList = goodsList;
        this.cateItems = cateItems;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The numbers 0–5 here must match what getItemViewType returns; it never returns any other
        // value, so the null at the end is not reached from this adapter's own types.
        if (viewType == 0) {//公告
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_notice_item, parent, false);
            return new NoticeHolderView(view);
        } else if (viewType == 1) {//大图轮播
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_converient_banner, parent, false);
            return new BannerHolder(view);
        } else if (viewType == 2) {//分类
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cates, parent, false);
            return new StoreCatesHolder(view);
        } else if (viewType == 3) {//这是商品
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_goods_item, parent, false);
            return new GoodsHolderView(v);
        } else if (viewType == 4) {//限时抢购,比较花哨
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_promotion, parent, false);
            PromotionStoreHolder holder = new PromotionStoreHolder(v);
            // Registers the new promotion holder for ticks right away, so its countdown updates
            // before its first bind.
            timeUpdateListeners.add(holder);
            return holder;
        } else if (viewType == 5) {//限时抢购,类似团购显示
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_purchase_card, parent, false);
            return new GoodsNewHolder(view);
        }
        return null;
    }

    //跳过公告、轮播、限时抢购和分类行，得到商品下标
    public int getGoodsPosition(int position) {
        // Worked example: banner present, 2 sale cards, categories present, 5 goods. The goods
        // rows are positions 5 to 9, so position 5 gives 5 - 2 - 2 - 1 = 0 and position 9 gives 4.
        // With no banner, no cards and no categories, position 1 maps to index 0.
        int goodsPotion = hasBanner ? position - 2 : position - 1;
        goodsPotion = goodsPotion - timeLimitInfos.size();
        return cateItems.size() > 0 ? goodsPotion - 1 : goodsPotion;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof NoticeHolderView) {//公告
            NoticeHolderView view = (NoticeHolderView) holder;
            if (TextUtils.isEmpty(noticeInfo)) {
                view.noticeView.setVisibility(View.GONE);
            } else {
                view.noticeView.setVisibility(View.VISIBLE);
                LogUtils.e("TAG", "info notice ------------ " + noticeInfo);
                view.noticeInfoView.setText(Html.fromHtml(noticeInfo));
            }


            if (!TextUtils.isEmpty(iconHtml)) {
                view.webView.setVisibility(View.VISIBLE);
                view.webView.loadData(iconHtml, "text/html; charset=UTF-8", null);
            } else {
                view.webView.setVisibility(View.GONE);
            }


            // Copies into the holder's own list, the one its CardAdapter was built with, instead
            // of swapping the reference, so the nested adapter sees the new cards after
            // notifyDataSetChanged.
            if (mCardInfos != null) {
                view.cardInfos.clear();
                view.cardInfos.addAll(mCardInfos);
                view.cardAdapter.notifyDataSetChanged();
            }

        } else if (holder instanceof BannerHolder) {//大图轮播
            BannerHolder bannerHolder = (BannerHolder) holder;
            bannerHolder.initData(bannerAdList);
        } else if (holder instanceof StoreCatesHolder) {//分类
            LogUtils.e("cateitemsposition=", position + "");
            StoreCatesHolder cateshold = (StoreCatesHolder) holder;
            cateshold.setData(cateItems, position);
        } else if (holder instanceof GoodsHolderView) {//单品
            final GoodsHolderView goodsHolderView = (GoodsHolderView) holder;
            // Keeps this holder from being reused for another goods row, so the image callback and
            // label views below stay with the row they were made for.
            goodsHolderView.setIsRecyclable(false);
            // The index is worked out once per bind and captured by both the image callback and
            // the click listener.
            final int goodsPosition = getGoodsPosition(position);
            if (!TextUtils.isEmpty(zhuan_url)) {
                Glide.with(context).load(zhuan_url).into(goodsHolderView.store_goods_shareicon);
            }
            goodsHolderView.goodsName.setText(goodsList.get(goodsPosition).name);
            goodsHolderView.goodsPrice.setText("¥" + goodsList.get(goodsPosition).price);
            goodsHolderView.goodsMarketPrice.setText(goodsList.get(goodsPosition).market_price);
            goodsHolderView.rebate.setText(goodsList.get(goodsPosition).fencheng);
            goodsHolderView.goodsImage.setScaleType(ImageView.ScaleType.FIT_XY);
            if (goodsList.get(goodsPosition) != null) {
                // Adds one 15×30 dp image per label, with a 5 dp gap on the right. Each label's
                // align value resets the strip's gravity, so the last label whose align is "right"
                // or "left" decides it, and any other value leaves it as it was.
                for (int i = 0; i < goodsList.get(goodsPosition).label_details.size(); i++) {
                    ImageView iv = new ImageView(context);
                    Glide.with(context).load(goodsList.get(goodsPosition).label_details.get(i).image).centerCrop().into(iv);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp2px(15), dp2px(30));
                    layoutParams.setMargins(0, 0, dp2px(5), 0);
                    iv.setLayoutParams(layoutParams);
                    goodsHolderView.goodsIdentify.addView(iv);
                    if (goodsList.get(goodsPosition).label_details.get(i).align.equals("right")) {
                        goodsHolderView.goodsIdentify.setGravity(Gravity.RIGHT);
                    } else if (goodsList.get(goodsPosition).label_details.get(i).align.equals("left")) {
                        goodsHolderView.goodsIdentify.setGravity(Gravity.LEFT);
                    }
                }
            }
            // Loads the bitmap at full size rather than straight into the view, so the row height
            // can be set from the real aspect ratio before the image is shown.
            Glide.with(goodsHolderView.goodsImage.getContext())
                    .load(goodsList.get(goodsPosition).img)
                    .asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int bitmapWidth = resource.getWidth();
                    int bitmapHeight = resource.getHeight();
                    LogUtils.e("width:", bitmapWidth + "");
                    LogUtils.e("height:", bitmapHeight + "");
                    int newHeight = 0;
                    if (bitmapWidth != 0 && bitmapHeight != 0) {
                        // Scales the height to the screen width. Example: a 600×400 bitmap on a
                        // 1080-pixel-wide screen gives 400 * 1080 / 600 = 720. If either dimension
                        // is 0, the height stays 0.
                        newHeight = bitmapHeight * DensityUtil.getDisplyaMetrics(goodsHolderView.goodsImage.getContext()).widthPixels / bitmapWidth;
                    }
                    LogUtils.e("newHeight:", newHeight + "");
                    goodsHolderView.goodsImage.getLayoutParams().height = newHeight;//按图片宽高比例设置高度后加载图片
                    goodsHolderView.goodsImage.setImageBitmap(resource);
                    goodsHolderView.goodsImage.requestLayout();
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);


                }

                @Override
                public void onStart() {
                    super.onStart();

                }

                @Override
                public void onStop() {
                    super.onStop();
                }

                @Override
                public void onDestroy() {
                    super.onDestroy();
                    // Falls back to the default logo when the load is destroyed, so the row does
                    // not keep a stale image.
                    goodsHolderView.goodsImage.setImageResource(R.drawable.default_logo);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public Request getRequest() {
                    return null;
                }

                @Override
                public void setRequest(Request request) {

                }
            });


            goodsHolderView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the goodsPosition captured at bind time to choose which item's link to
                    // open.
                    UrlJumpUtils.urlJump(v.getContext(), goodsList.get(goodsPosition).goodsurl);
                }
            });

        } else if (holder instanceof PromotionStoreHolder) {//限时抢购
            PromotionStoreHolder store = (PromotionStoreHolder) holder;
            // onViewRecycled removes the holder from the tick list, so a rebound holder has to be
            // added again; the contains check keeps a holder that was just created from being
            // listed twice.
            if (!timeUpdateListeners.contains(store)) {
                timeUpdateListeners.add(store);
            }
            // Sale cards start right after the notice row, or after the notice and banner rows, so
            // position 2 with a banner, or position 1 without, is card 0.
            store.initData(timeLimitInfos.get(hasBanner ? position - 2 : position - 1));

        } else if (holder instanceof GoodsNewHolder) {//团购
            GoodsNewHolder store = (GoodsNewHolder) holder;
            // Uses the same card index rule as the promotion branch above; the two branches differ
            // only in how they draw the card.
            store.setData(timeLimitInfos.get(hasBanner ? position - 2 : position - 1));
        }
    }

    /**
     * Truncates rather than rounds: 15 dp at density 1.5 is 22.5, which becomes 22 px.
     */
    public int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops ticks from reaching a holder that no longer shows a sale card; for other holder
        // types the remove call simply finds nothing.
        timeUpdateListeners.remove(holder);
    }

    @Override
    public int getItemCount() {
        // Always counts one notice row, plus the banner when there is one, one row per sale card,
        // one category row when there are categories, and one row per goods item. The example of
        // banner, 2 cards, categories and 5 goods gives 5 + 2 + 2 + 1 = 10.
        int size = 0;
        if (hasBanner) {
            size = goodsList.size() + 2;
        } else {
            size = goodsList.size() + 1;
        }
        size = size + timeLimitInfos.size();
        return cateItems.size() > 0 ? size + 1 : size;
    }

    @Override
    public int getItemViewType(int position) {

        // The checks are tried in order: notice at 0, banner at 1 only when hasBanner, then the
        // sale-card block, then the single category row just after that block, and anything else
        // is a goods row.
        if (position == 0) {
            return 0;
        } else if (position == 1 && hasBanner) {
            return 1;
        } else if (timeLimitInfos.size() > 0 && position <= timeLimitInfos.size() + (hasBanner ? 1 : 0)) {
            int pos = position - (hasBanner ? 2 : 1);
            if (timeLimitInfos.get(pos).type == 12) {
                return 4;
            }
            return 5;
        } else if (hasBanner && position == timeLimitInfos.size() + 2 && cateItems.size() > 0) {
            return 2;
        } else if (!hasBanner && position == timeLimitInfos.size() + 1 && cateItems.size() > 0) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Refreshes row 0 only when info is non-empty; if only html changes, it shows the next time
     * row 0 is bound.
     */
    public void addNotice(String info, String html) {
        noticeInfo = info;
        iconHtml = html;
        if (!TextUtils.isEmpty(info))
            notifyItemChanged(0);
    }

    /**
     * Stores the list reference and refreshes the notice row only when it has at least one card; a
     * null or empty list leaves the row's current cards in place.
     */
    public void addCard(List<StoreInfoBean.DataEntity.CardInfo> infos) {
        mCardInfos = infos;
        if (mCardInfos != null && mCardInfos.size() > 0) {
            notifyItemChanged(0);
        }
    }


    /**
     * Both branches do a full refresh because adding or removing the banner shifts every position
     * after row 0 by one.
     */
    public void addBannerView(List<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> adList, int viewHeight) {
        bannerAdList = adList;
        height = viewHeight;
        if (bannerAdList != null && bannerAdList.size() > 0) {
            hasBanner = true;
            notifyDataSetChanged();
        } else {
            hasBanner = false;
            notifyDataSetChanged();
        }

    }

    public void addTimeListInfo(List<Card> infos) {
        // Must not be null: getItemCount and getItemViewType call size() on it. A full refresh
        // follows because the card count moves the category and goods rows.
        timeLimitInfos = infos;
        notifyDataSetChanged();
    }

    public boolean isHasBanner() {
        return hasBanner;
    }

    /**
     * Changes the layout math without any notify call, so the caller must refresh the adapter
     * after using it.
     */
    public void setHasBanner(boolean hasBanner) {
        this.hasBanner = hasBanner;
    }

    public void initListener(long nowTime) {
        this.nowTime = nowTime;
        // Drops any tick already queued, so calling this again restarts from the new time instead
        // of running two chains. The first tick comes one second later.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Stops the ticks that initListener started; the screen calls this when it is destroyed.
     */
    public void destroy() {
        handler.removeCallbacks(runnable);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            nowTime++;
            // Queues the next tick before notifying, so a listener that throws does not stop later
            // ticks from being queued.
            handler.postDelayed(this, 1000);
            for (int i = 0; i < timeUpdateListeners.size(); i++) {
                // Null entries are removed in place; i-- makes the loop look at the element that
                // moved into slot i.
                if (timeUpdateListeners.get(i) == null) {
                    timeUpdateListeners.remove(i);
                    i--;
                } else {
                    timeUpdateListeners.get(i).update(nowTime);
                }
            }
        }
    };

    public static class GoodsHolderView extends RecyclerView.ViewHolder {
        TextView goodsName, goodsPrice, goodsMarketPrice, rebate;
        ImageView goodsImage;
        LinearLayout goodsIdentify;
        ImageView store_goods_shareicon;

        public GoodsHolderView(View itemView) {
            super(itemView);
            goodsIdentify = (LinearLayout) itemView.findViewById(R.id.goodsIdentify);
            goodsName = (TextView) itemView.findViewById(R.id.goodsName);
            goodsImage = (ImageView) itemView.findViewById(R.id.goodsImage);
            goodsPrice = (TextView) itemView.findViewById(R.id.goodsPrice);
            goodsMarketPrice = (TextView) itemView.findViewById(R.id.goodsMarketPrice);
            // Draws the market price struck through.
            goodsMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            rebate = (TextView) itemView.findViewById(R.id.rebate);
            store_goods_shareicon = (ImageView) itemView.findViewById(R.id.store_goods_shareicon);
            // Sizes the share icon through UIResize at 20 by 20.
            UIResize.setLinearResizeUI(store_goods_shareicon, 20, 20);//设置图标尺寸

        }
    }

    //大图轮播图
    public static class BannerHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner convenientBanner;
        /**
         * The banner was given this same list instance through setPages, so initData refills it in
         * place rather than replacing it.
         */
        private List<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> bannerAdList = new ArrayList<>();

        public BannerHolder(View itemView) {
            super(itemView);
            // The item view was inflated with its parent, so its layout params exist here. The
            // height comes from the static height field set by addBannerView.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = height;
            convenientBanner = (ConvenientBanner) itemView.findViewById(R.id.convenientBanner);
            //设置ConvenientBanner的属性
            convenientBanner.setPages(new CBViewHolderCreator<StoreBannerHolderView>() {
                @Override
                public StoreBannerHolderView createHolder() {
                    return new StoreBannerHolderView();
                }
            }, bannerAdList);
            //设置指示器样式
            convenientBanner.setPageIndicator(new int[]{R.drawable.store_banner_point_normal_shape, R.drawable.store_banner_point_focused_shape});
            // Advances the carousel every 5 seconds; initData restarts it if it has stopped.
            convenientBanner.startTurning(5000);
            convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            convenientBanner.setPointViewVisible(true);
            convenientBanner.setManualPageable(true);
            convenientBanner.notifyDataSetChanged();
        }

        public void initData(List<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> list) {
            bannerAdList.clear();
            // The list passed in must not be null, since addAll iterates it; onBindViewHolder
            // passes bannerAdList, which is only non-empty when hasBanner is true.
            bannerAdList.addAll(list);
            if (!convenientBanner.isTurning())
                convenientBanner.startTurning(5000);
            convenientBanner.notifyDataSetChanged();
        }
    }

    public static class NoticeHolderView extends RecyclerView.ViewHolder {
        private TextView noticeInfoView;
        private FrameLayout noticeView;
        private WebView webView;
        private RecyclerView cardRecyclerView;
        private CardAdapter cardAdapter;
        private List<StoreInfoBean.DataEntity.CardInfo> cardInfos = new ArrayList<>();

        public NoticeHolderView(View view) {
            super(view);
            webView = (WebView) view.findViewById(R.id.webView);
            // Script execution is turned off, so the icon HTML is shown as static markup.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");

            noticeView = (FrameLayout) view.findViewById(R.id.noticeView);
            noticeInfoView = (TextView) view.findViewById(R.id.noticeInfoView);
            cardRecyclerView = (RecyclerView) view.findViewById(R.id.cardRecyclerView);
            cardRecyclerView.setLayoutManager(new MyLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            cardAdapter = new CardAdapter(view.getContext(), cardInfos);
            cardRecyclerView.setAdapter(cardAdapter);

            webView = (WebView) view.findViewById(R.id.webView);
            //设置WebView属性，禁止执行Javascript脚本
            webView.getSettings().setJavaScriptEnabled(false);
            //设置Web视图
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    UrlJumpUtils.urlJump(view.getContext(), url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }

            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }


                @Override
                public void onReceivedIcon(WebView view, Bitmap icon) {
                    super.onReceivedIcon(view, icon);
                }

                @Override
                public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                    super.onReceivedTouchIconUrl(view, url, precomposed);
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    super.onShowCustomView(view, callback);
                }
            });

        }

    }
}
