/*
 * Shows flash-sale promotion goods in a RecyclerView, one row per entry of promotionItems,
 * followed by a single share footer row. getItemCount adds one slot after the last item and
 * getItemViewType marks that slot as the footer, so onCreateViewHolder inflates the share layout
 * there and a goods row everywhere else. onBindViewHolder fills each goods row from its
 * PromotionItem and installs click handlers. Each handler logs an event code built from the row
 * position. It then opens the store or goods page through UrlJumpUtils, falling back to an in-app
 * web view, or starts the order flow through the fragment. The Context is held weakly and read
 * with get() on each use.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.branebex.mall.FavouritesWebViewActivity;
import com.branebex.mall.PromotionOrderWebViewActivity;
import com.branebex.mall.R;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.bean.FetchBaseBean;
import com.branebex.mall.bean.PromotionGoodsInfoBean;
import com.branebex.mall.bean.TimeLineBean;
import com.branebex.mall.bean.TimeLineDataBean;
import com.branebex.mall.listener.OnRecyclerViewItemClickListener;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.SquareImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanicBuyingFragmentAdapter extends RecyclerView.Adapter
        implements GsonRequestHelper.OnResponseListener{
    /**
     * Only NORMAL_TYPE and FOOTER_TYPE come out of getItemViewType; onCreateViewHolder builds a
     * goods row for every type other than FOOTER_TYPE.
     */
    private static final int NORMAL_TYPE = 10;
    private static final int HEADER_TYPE = 11;
    private static final int FOOTER_TYPE = 12;
    private int currPosition = -1;
    private boolean isTouch;
    private boolean resume;
    private boolean footer;
    private TimeLineBean timeLineBean;
    private DisplayImageOptions defaultDisplayImageOptions;
    private LayoutInflater layoutInflater;
    private List<PromotionGoodsInfoBean.PromotionItem> promotionItems;
    private Fragment fragment;
    /**
     * Held weakly so the adapter does not keep the Context reachable; binding and the click
     * handlers call get() with no null check, so they expect the Context to still exist when they
     * run.
     */
    private WeakReference<Context> context;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private long startTime;
    private static final String STATE_PENDING = "pending";
    private static final String STATE_OPENING = "opening";
    private static final String STATE_FINISHED = "finished";
    private List<TimeLineDataBean.AD> adList = new ArrayList<TimeLineDataBean.AD>();

    public PanicBuyingFragmentAdapter(Context context, Fragment fragment,
                                      List<PromotionGoodsInfoBean.PromotionItem> promotionItems, TimeLineBean timeLineBean) {
        this.context = new WeakReference<Context>(context);
        this.layoutInflater = LayoutInflater.from(this.context.get());
        // The caller's list is kept by reference, so the item count and binding follow whatever
        // that list holds when RecyclerView asks.
        this.promotionItems = promotionItems;
        this.timeLineBean = timeLineBean;
        // timeLineBean is read here, so the constructor throws NullPointerException if it is null.
        this.startTime = timeLineBean.getStart_time();
        this.fragment = fragment;
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true).cacheInMemory(true)
                .showImageOnLoading(R.drawable.default_icon)
                .build();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Position promotionItems.size() gets the share layout; all other positions get a goods
        // row.
        if (viewType == FOOTER_TYPE) {
            View view = layoutInflater.inflate(R.layout.panic_share_item, parent, false);
            return new FooterHolderView(view);
        } else {
            View view = layoutInflater.inflate(R.layout.panic_buying_item, parent, false);
            PanicBuyingHolderView holderView = new PanicBuyingHolderView(view);
            // This listener reports the view id, but onBindViewHolder later sets its own click
            // listener on the same itemView, which takes the place of this one once the row is
            // bound.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerViewItemClickListener != null) {
                        onRecyclerViewItemClickListener.onRecyclerViewItemClick(v.getId());
                    }
                }
            });
            return holderView;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0 to 2 are goods rows and position 3 is the footer; when the
        // list is empty getItemCount is 0, so this is never asked.
        if (position == promotionItems.size()) {
            return FOOTER_TYPE;
        }
        return NORMAL_TYPE;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Footer holders fail this check and are left as inflated; only goods rows are bound.
        if (holder instanceof PanicBuyingHolderView) {
            PanicBuyingHolderView view = (PanicBuyingHolderView) holder;
            // position is final and captured by the click handlers below, which look the item up
            // again in promotionItems by that index when clicked.
            PromotionGoodsInfoBean.PromotionItem item = promotionItems.get(position);
            // Glide shows default_icon while loading and when the load fails, and center-crops the
            // picture into the square view.
            Glide.with(context.get()).load(item.getGoods().getGoods_img()).error(R.drawable.default_icon).placeholder(R.drawable.default_icon).
                    centerCrop().
                    into(view.goodsView);
            view.nameView.setText(item.getGoods().getGoods_name());
            // The promotion price is prefixed with a yuan sign.
            view.priceView.setText("¥" + item.getPromotion().getPromotion_price());
            view.marketPriceView.setText(item.getGoods().getMarket_price());
            view.earningView.setText(item.getGoods().getEarnings());
            Glide.with(context.get()).load(item.getSite().getLogo()).error(R.drawable.default_icon).placeholder(R.drawable.default_icon).
                    centerCrop().into(view.logoView);
            view.storeNameView.setText(item.getSite().getSite_name());
            // String.valueOf turns the remaining stock number into text before the unit suffix is
            // appended, so a stock of 7 shows as 7 followed by the suffix.
            view.remainView.setText(String.valueOf(item.getPromotion().getPromotion_remain_stock()) + "件");
            view.storeNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs event code 15.3.<position+1>.2 for a store tap, so the first row logs
                    // 15.3.1.2.
                    IncidentRecordUtils.recordIncidentNew(context.get(),"2", "15.3."+ (position+1) +".2");
                    UrlJumpUtils utils = new UrlJumpUtils();
                    // UrlJumpUtils.jump is tried first; only when it returns false is the site URL
                    // opened in UrlWebViewActivity, with the same code appended as an spm query
                    // parameter.
                    if (!utils.jump(context.get(), promotionItems.get(position).getSite().getSite_url())) {
                        Intent intent = new Intent(context.get(), UrlWebViewActivity.class);
                        intent.putExtra("title", promotionItems.get(position).getSite().getSite_name());
                        intent.putExtra("url", promotionItems.get(position).getSite().getSite_url() +"?spm=15.3."+ (position+1) +".2");
                        // Marks the web view as opened from the promotion list.
                        intent.putExtra("fromPromotion", true);
                        context.get().startActivity(intent);
                    }
                }
            });

            view.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IncidentRecordUtils.recordIncidentNew(context.get(), "2", "15.3."+ (position+1) +".1");
                    if (onRecyclerViewItemClickListener != null) {
                        onRecyclerViewItemClickListener.onRecyclerViewItemClick(position);
                    }

                    // Rows the user already owns open the order flow: FavouritesWebViewActivity
                    // when an order is already built, otherwise PromotionOrderWebViewActivity with
                    // the promotion goods and promotion ids; rows not owned open the goods page
                    // instead.
                    if (promotionItems.get(position).getPromotion().isUser_owned()) {
                        if (promotionItems.get(position).getPromotion().isBuild_order()) {
                            Intent intent = new Intent(context.get(), FavouritesWebViewActivity.class);
                            intent.putExtra("source", "app_rush_list");
                            // Started through the fragment rather than the Context, so the result
                            // for request code 1000 is delivered to the fragment's
                            // onActivityResult.
                            fragment.startActivityForResult(intent, 1000);

                        } else {
                            Intent intent = new Intent(context.get(), PromotionOrderWebViewActivity.class);
                            intent.putExtra("goods_id", promotionItems.get(position).getPromotion().getPromotion_goods_id());
                            intent.putExtra("pro_id", promotionItems.get(position).getPromotion().getPromotion_id());
                            // The title extra carries a fixed confirm-order caption.
                            intent.putExtra("title", "确认订单");
                            intent.putExtra("source", "app_rush_list");
                            fragment.startActivityForResult(intent, 1000);
                        }
                    } else {
                        UrlJumpUtils utils = new UrlJumpUtils();
                        // As with the store link, the goods URL goes to UrlJumpUtils first and to
                        // UrlWebViewActivity only if jump returns false.
                        if (!utils.jump(context.get(), promotionItems.get(position).getGoods().getGoods_url())) {
                            Intent intent = new Intent(context.get(), UrlWebViewActivity.class);
                            intent.putExtra("url", promotionItems.get(position).getGoods().getGoods_url() +"?spm=15.3."+ (position+1) +".1");
                            intent.putExtra("title", promotionItems.get(position).getGoods().getGoods_name());
                            context.get().startActivity(intent);
                        }

                    }
                }
            });
            // Badge priority: owned shows the success image, otherwise zero or negative stock
            // shows the failed image, otherwise the badge is hidden; e.g. stock 0 and not owned
            // gives the failed image.
            if (promotionItems.get(position).getPromotion().isUser_owned()) {
                view.panicStatusView.setVisibility(View.VISIBLE);
                view.panicStatusView.setImageResource(R.drawable.panic_success);
            } else {
                if (promotionItems.get(position).getPromotion().getPromotion_remain_stock() <= 0) {
                    view.panicStatusView.setVisibility(View.VISIBLE);
                    view.panicStatusView.setImageResource(R.drawable.panic_faile);
                } else {
                    // Hiding the badge explicitly matters because holders are recycled; without it
                    // a row could keep the badge of the item bound to it before.
                    view.panicStatusView.setVisibility(View.GONE);
                }
            }



        }
    }


    @Override
    public int getItemCount() {
        // One extra slot holds the footer, so 5 items give a count of 6; an empty list gives 0, so
        // the footer is not shown on its own.
        return promotionItems.size() > 0 ? promotionItems.size() + 1 : 0;
    }

    public OnRecyclerViewItemClickListener getOnRecyclerViewItemClickListener() {
        return onRecyclerViewItemClickListener;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }


    /**
     * Looks up the goods row's child views once per inflated view, so binding does not repeat
     * findViewById.
     */
    public static class PanicBuyingHolderView extends RecyclerView.ViewHolder {
        SquareImageView goodsView;
        TextView nameView;
        TextView priceView;
        TextView marketPriceView;
        TextView earningView;
        ImageView logoView;
        TextView storeNameView;
        TextView remainView;
        ImageView panicStatusView;

        public PanicBuyingHolderView(View itemView) {
            super(itemView);
            goodsView = (SquareImageView) itemView.findViewById(R.id.iv_goods_logo);
            nameView = (TextView) itemView.findViewById(R.id.goods_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_goods_price);
            // Fake bold is drawn by the Paint itself, so the price looks bold without a bold font
            // face.
            priceView.getPaint().setFakeBoldText(true);
            marketPriceView = (TextView) itemView.findViewById(R.id.tv_goods_market_price);
            // setFlags replaces every Paint flag with strike-through only, which clears
            // anti-aliasing; the next line turns anti-aliasing back on.
            marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            marketPriceView.getPaint().setAntiAlias(true);
            earningView = (TextView) itemView.findViewById(R.id.earning_view);
            logoView = (ImageView) itemView.findViewById(R.id.logo_view);
            storeNameView = (TextView) itemView.findViewById(R.id.store_name);
            remainView = (TextView) itemView.findViewById(R.id.remain_view);
            panicStatusView = (ImageView) itemView.findViewById(R.id.panic_status);
        }


    }

    /**
     * Caches the five share-target views of the footer row; onBindViewHolder does not bind footer
     * rows.
     */
    public static class FooterHolderView extends RecyclerView.ViewHolder {

        TextView circleShare;
        TextView weixinShare;
        TextView qqShare;
        TextView qzoneShare;
        TextView sinaShare;

        public FooterHolderView(View itemView) {
            super(itemView);
            circleShare = (TextView) itemView.findViewById(R.id.circle_share);
            weixinShare = (TextView) itemView.findViewById(R.id.weixin_share);
            qqShare = (TextView) itemView.findViewById(R.id.qq_share);
            qzoneShare = (TextView) itemView.findViewById(R.id.qzone_share);
            sinaShare = (TextView) itemView.findViewById(R.id.sina_share);

        }


    }

    private OnRefreshGoodsListener onRefreshGoodsListener;

    private void getFetch(final String goodsId) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(context.get());
        helper.sendPOSTRequest(goodsId, FetchBaseBean.class, paramsMap, true, null);
        helper.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        helper.setOnResponseListener(this);
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onError(VolleyError volleyError) {

    }

    public OnRefreshGoodsListener getOnRefreshGoodsListener() {
        return onRefreshGoodsListener;
    }

    public void setOnRefreshGoodsListener(OnRefreshGoodsListener onRefreshGoodsListener) {
        this.onRefreshGoodsListener = onRefreshGoodsListener;
    }

    /**
     * Uses the same test as getItemViewType, so with 4 items only position 4 returns true.
     */
    public boolean isFooter(int position) {

        return position == promotionItems.size();
    }


    public interface OnRefreshGoodsListener {
        void refresh();
    }


}
