/*
 * Feeds a RecyclerView with store cards built from a list of StoreBean objects, optionally
 * followed by one loading footer row. getItemCount and getItemViewType decide whether the last
 * position is the footer, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills a card: logo, up to three showcase images that open a web page, intro, counts and a follow
 * button. The follow button posts a subscribe or unsubscribe request. The reply then updates the
 * bean, the matching entry in the StoreInfoManager map and the list itself before the adapter
 * redraws. The list is held by reference, so the caller and this adapter read and change the same
 * objects.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.bean.StoreBean;
import com.branebex.mall.bean.SubscribeStoreBean;
import com.branebex.mall.listener.OnRecyclerViewItemClickListener;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.StoreInfoManager;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.widget.UnsubscribeDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as a Universal Image Loader listener that switches an ImageView's scale type between
 * loading and completion.
 */
public class ShopListFragmentAdapter extends RecyclerView.Adapter implements ImageLoadingListener {

    /**
     * View type for the footer row; Integer.MIN_VALUE cannot clash with the 0 that the base
     * getItemViewType returns for store rows.
     */
    private final static int TYPE_FOOTER = Integer.MIN_VALUE;
    private Context context;
    private LayoutInflater layoutInflater;
    private List<StoreBean> storeBeans;
    private Resources resources;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    /**
     * When true, a store whose follow flag ends up false after a follow or unfollow reply is
     * dropped from storeBeans, so the list keeps only followed stores.
     */
    private boolean isSubscribe;
    /**
     * Adds one extra row after the last store; set through setUseFooter and read by getItemCount
     * and getItemViewType.
     */
    private boolean useFooter;
    /**
     * Universal Image Loader options: RGB_565 bitmaps at two bytes per pixel, memory and disk
     * caching, and default_icon shown both while loading and on failure.
     */
    private DisplayImageOptions defaultDisplayImageOptions;

    public ShopListFragmentAdapter(Context context, List<StoreBean> storeBeans, boolean mIsSubscribe) {
        super();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // The list is stored as given, not copied, so stores added to it from outside appear once
        // the adapter is notified.
        this.storeBeans = storeBeans;
        this.resources = context.getResources();
        this.isSubscribe = mIsSubscribe;

        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer gets the loading_more layout; every other view type gets a store card.
        if (viewType == TYPE_FOOTER) {
            View view = layoutInflater.inflate(R.layout.loading_more,
                    parent, false);
            FooterHolderView fooderHolderView = new FooterHolderView(view);
            return fooderHolderView;
        } else {
            View view = layoutInflater.inflate(R.layout.card_shop_list,
                    parent, false);
            ShopListHolderView shopListHolderView = new ShopListHolderView(view);
            return shopListHolderView;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A store row is bound when the position lies inside the list or the holder is not the
        // footer type; the footer row carries no data to bind.
        if (position < storeBeans.size() || holder.getItemViewType() != TYPE_FOOTER) {
            ShopListHolderView shopListHolderView = (ShopListHolderView) holder;
            final StoreBean storeBean = storeBeans.get(position);
            // A tap on the card reports the position captured at bind time, and only when a click
            // listener has been set.
            shopListHolderView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerViewItemClickListener != null) {
                        onRecyclerViewItemClickListener.onRecyclerViewItemClick(position);
                    }
                }
            });
            //图片加载
            Glide.with(context)
                    .load(storeBeans.get(position).getStore_logo())
                    .placeholder(R.drawable.default_icon)
                    .error(R.drawable.default_icon)
                    .centerCrop()
                    .into(shopListHolderView.icon);
            // The showcase strip is shown only when the store has at least one entry; slot 0 is
            // filled here, and slots 1 and 2 depend on the list size.
            if (storeBeans.get(position).getShowcase() != null && storeBeans.get(position).getShowcase().size() > 0) {
                shopListHolderView.showcase.setVisibility(View.VISIBLE);
                shopListHolderView.goods0Img.setScaleType(ImageView.ScaleType.CENTER);
                Glide.with(context)
                        .load(storeBeans.get(position).getShowcase().get(0).getShowcase_img())
                        .placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon)
                        .centerCrop()
                        .into(shopListHolderView.goods0Img);
                shopListHolderView.goods0Img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Worked example: at position 0 the tag is "19.2.3", and at position 3 it
                        // is "19.5.3". The last part is 3, 4 or 5 for slots 0, 1 and 2.
                        IncidentRecordUtils.recordIncidentNew(context, "2", "19." + (position + 2) + ".3");
                        Intent intent = new Intent(context, UrlWebViewActivity.class);
                        // The web page receives the showcase URL plus the same spm tag as the
                        // recorded incident, passed under the "url" extra.
                        intent.putExtra("url", storeBeans.get(position).getShowcase().get(0).getShowcase_url() + "?spm=19." + (position + 2) + ".3");
                        context.startActivity(intent);
                    }
                });
                // Slot 1 needs at least two showcase entries.
                if (storeBeans.get(position).getShowcase().size() > 1) {
                    shopListHolderView.goods1Img.setScaleType(ImageView.ScaleType.CENTER);
                    Glide.with(context)
                            .load(storeBeans.get(position).getShowcase().get(1).getShowcase_img())
                            .placeholder(R.drawable.default_icon)
                            .error(R.drawable.default_icon)
                            .centerCrop()
                            .into(shopListHolderView.goods1Img);
                    shopListHolderView.goods1Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IncidentRecordUtils.recordIncidentNew(context, "2", "19." + (position + 2) + ".4");
                            Intent intent = new Intent(context, UrlWebViewActivity.class);
                            intent.putExtra("url", storeBeans.get(position).getShowcase().get(1).getShowcase_url() + "?spm=19." + (position + 2) + ".4");
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // Clearing the pending Glide load, the drawable and the click listener stops a
                    // recycled card from showing or opening the previous store's image in this
                    // slot.
                    Glide.clear(shopListHolderView.goods1Img);
                    shopListHolderView.goods1Img.setImageDrawable(null);
                    shopListHolderView.goods1Img.setOnClickListener(null);
                }
                // Slot 2 needs at least three entries; with fewer it is cleared the same way as
                // slot 1.
                if (storeBeans.get(position).getShowcase().size() > 2) {
                    shopListHolderView.goods2Img.setScaleType(ImageView.ScaleType.CENTER);
                    Glide.with(context)
                            .load(storeBeans.get(position).getShowcase().get(2).getShowcase_img())
                            .placeholder(R.drawable.default_icon)
                            .error(R.drawable.default_icon)
                            .centerCrop()
                            .into(shopListHolderView.goods2Img);
                    shopListHolderView.goods2Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IncidentRecordUtils.recordIncidentNew(context, "2", "19." + (position + 2) + ".5");
                            Intent intent = new Intent(context, UrlWebViewActivity.class);
                            intent.putExtra("url", storeBeans.get(position).getShowcase().get(2).getShowcase_url() + "?spm=19." + (position + 2) + ".5");
                            context.startActivity(intent);
                        }
                    });
                } else {
                    Glide.clear(shopListHolderView.goods2Img);
                    shopListHolderView.goods2Img.setImageDrawable(null);
                    shopListHolderView.goods2Img.setOnClickListener(null);
                }
            } else {
                // Without showcase entries the whole strip is hidden, so the three slots are not
                // reset but are not visible either.
                shopListHolderView.showcase.setVisibility(View.GONE);
            }

            // A null or empty intro falls back to the str_store_info text.
            if (!TextUtils.isEmpty(storeBean.getStore_intro())) {
                shopListHolderView.storeInfo.setText(storeBean.getStore_intro());
            } else {
                shopListHolderView.storeInfo.setText(R.string.str_store_info);
            }
            shopListHolderView.name.setText(storeBean.getStore_name());
            // The property label is hidden entirely when the store has no property text.
            if (!TextUtils.isEmpty(storeBean.getProperty())) {
                shopListHolderView.property.setVisibility(View.VISIBLE);
                shopListHolderView.property.setText(storeBean.getProperty());
            } else {
                shopListHolderView.property.setVisibility(View.GONE);
            }
            // Both counts are formatted into string resource templates, so each template's format
            // specifier must fit the type returned by its getter.
            String goods_count = String.format(resources.getString(R.string.str_goods_count), storeBean.getGoods_num());
            shopListHolderView.goods_count.setText(goods_count);
            String follow_count = String.format(resources.getString(R.string.str_follow_count), storeBean.getFollow_num());
            shopListHolderView.follow_count.setText(follow_count);

            // A followed store asks for confirmation before unfollowing; an unfollowed store
            // follows on a single tap. The colour, background and label show which state the card
            // is in.
            if (storeBean.isSubscribe()) {
                shopListHolderView.attention.setTextColor(resources.getColor(R.color.shop_unattention));
                shopListHolderView.attention.setBackgroundResource(R.drawable.shop_attention);
                shopListHolderView.attention.setText(R.string.str_attention);
                shopListHolderView.attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is sent until the dialog's unsubscribe callback fires.
                        UnsubscribeDialog dialog = new UnsubscribeDialog(context, R.style.CustomDialog, new UnsubscribeDialog.OnUnsubscribeListener() {
                            @Override
                            public void unsubscribe() {
                                Map<String, String> map = new HashMap<String, String>();
                                // Only the access token is posted; the store is identified by its
                                // own unsubscribe URL.
                                map.put("access_token", SPHelper.getAccess_token());

                                GsonRequestHelper helper = new GsonRequestHelper(context);
                                helper.sendPOSTRequest(storeBean.getUnsubscribe_url(),
                                        SubscribeStoreBean.class, map, true, null);
                                helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        // Only SubscribeStoreBean replies are handled; other
                                        // replies and errors leave the card as it is.
                                        if (response != null && response instanceof SubscribeStoreBean) {
                                            SubscribeStoreBean subscribeStoreBean = (SubscribeStoreBean) response;
                                            // A ret of 0 marks the bean, and the shared
                                            // StoreInfoManager entry with the same store id, as
                                            // unfollowed, and lowers the follower count by one.
                                            if (subscribeStoreBean.getRet() == 0) {
                                                storeBean.setSubscribe(false);
                                                IncidentRecordUtils.recordIncidentNew(context, "2", "19.2.2");
                                                // When the shared map has no entry for this store,
                                                // the bean itself is stored there, so the decrement
                                                // below then acts on this bean directly.
                                                if (StoreInfoManager.getInstance().getStoreBeanMap().get(storeBean.getStore_id()) != null) {
                                                    StoreInfoManager.getInstance().getStoreBeanMap().get(storeBean.getStore_id()).setSubscribe(false);
                                                } else {
                                                    StoreInfoManager.getInstance().getStoreBeanMap().put(storeBean.getStore_id(), storeBean);
                                                }
                                                // Worked example: a shared entry with 10 followers
                                                // drops to 9, and the bean then copies 9. Both show
                                                // the same count even when they were separate
                                                // objects with different counts.
                                                StoreInfoManager.getInstance().getStoreBeanMap().get(storeBean.getStore_id()).setFollow_num(StoreInfoManager.getInstance().getStoreBeanMap().get(storeBean.getStore_id()).getFollow_num() - 1);
                                                storeBean.setFollow_num(StoreInfoManager.getInstance().getStoreBeanMap().get(storeBean.getStore_id()).getFollow_num());
                                                notifyDataSetChanged();
                                            } else if (subscribeStoreBean.getRet() == 2016) {
                                                storeBean.setSubscribe(false);
                                                notifyDataSetChanged();
                                                ToastUtils.makeText(context, subscribeStoreBean.getData().getMsg()).show();
                                            } else if (subscribeStoreBean.getRet() == 2015) {
                                                storeBean.setSubscribe(true);
                                                notifyDataSetChanged();
                                                ToastUtils.makeText(context, subscribeStoreBean.getData().getMsg()).show();
                                            } else {
                                                // Any other ret leaves the follow state unchanged
                                                // and only shows the server message.
                                                ToastUtils.makeText(context, subscribeStoreBean.getData().getMsg()).show();
                                            }

                                            // In a followed-stores list, a store that ends up
                                            // unfollowed, including after ret 2016, is removed.
                                            // List.remove matches by equals, which is object
                                            // identity unless StoreBean overrides it.
                                            if (isSubscribe && !storeBean.isSubscribe()) {
                                                storeBeans.remove(storeBean);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(VolleyError volleyError) {

                                    }
                                });
                            }
                        });
                        dialog.show();

                    }
                });
            } else {
                shopListHolderView.attention.setTextColor(resources.getColor(R.color.background_red));
                shopListHolderView.attention.setBackgroundResource(R.drawable.shop_unattention);
                shopListHolderView.attention.setText(R.string.str_unattention);
                shopListHolderView.attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The follow path records an incident with the older recordIncident call
                        // before anything is sent.
                        IncidentRecordUtils.recordIncident(context, 25, 29, "");
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("access_token", SPHelper.getAccess_token());

                        GsonRequestHelper helper = new GsonRequestHelper(context);
                        // Same request shape as the unfollow path, posted to the store's subscribe
                        // URL.
                        helper.sendPOSTRequest(storeBean.getSubscribe_url(),
                                SubscribeStoreBean.class, map, true, null);
                        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                            @Override
                            public void onSuccess(Object response) {
                                if (response != null && response instanceof SubscribeStoreBean) {
                                    SubscribeStoreBean subscribeStoreBean = (SubscribeStoreBean) response;
                                    // Mirrors the unfollow branch: on ret 0 the bean and the
                                    // shared entry are marked as followed and the count rises by
                                    // one, for example from 10 to 11.
                                    if (subscribeStoreBean.getRet() == 0) {
                                        storeBean.setSubscribe(true);
                                        IncidentRecordUtils.recordIncidentNew(context, "2", "19.2.2");
                                        // A store missing from the shared map is added as this
                                        // bean, so the increment below applies to it directly.
                                        if (StoreInfoManager.getInstance().getStoreBeanMap().get(storeBean.getStore_id()) != null) {
                                            StoreInfoManager.getInstance().getStoreBeanMap().get(storeBean.getStore_id()).setSubscribe(true);
                                        } else {
                                            StoreInfoManager.getInstance().getStoreBeanMap().put(storeBean.getStore_id(), storeBean);
                                        }
                                        StoreInfoManager.getInstance().getStoreBeanMap().get(storeBean.getStore_id()).setFollow_num(StoreInfoManager.getInstance().getStoreBeanMap().get(storeBean.getStore_id()).getFollow_num() + 1);
                                        storeBean.setFollow_num(StoreInfoManager.getInstance().getStoreBeanMap().get(storeBean.getStore_id()).getFollow_num());
                                        notifyDataSetChanged();
                                    } else if (subscribeStoreBean.getRet() == 2016) {
                                        storeBean.setSubscribe(false);
                                        notifyDataSetChanged();
                                        ToastUtils.makeText(context, subscribeStoreBean.getData().getMsg()).show();
                                    } else if (subscribeStoreBean.getRet() == 2015) {
                                        storeBean.setSubscribe(true);
                                        notifyDataSetChanged();
                                        ToastUtils.makeText(context, subscribeStoreBean.getData().getMsg()).show();
                                    } else {
                                        ToastUtils.makeText(context, subscribeStoreBean.getData().getMsg()).show();
                                    }

                                    // In a followed-stores list the store is removed here when the
                                    // flag is still false, that is after ret 2016 or an
                                    // unrecognised ret.
                                    if (isSubscribe && !storeBean.isSubscribe()) {
                                        storeBeans.remove(storeBean);
                                    }
                                }
                            }

                            @Override
                            public void onError(VolleyError volleyError) {
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one row; for example, 20 stores with the footer on gives 21 rows.
        if (isUseFooter()) {
            return storeBeans.size() + 1;
        } else {
            return storeBeans.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last store is the footer, and only while the footer is
        // on; with 20 stores it is position 20.
        if (position == storeBeans.size() && isUseFooter()) {
            return TYPE_FOOTER;
        }
        // Store rows use the base class's default view type.
        return super.getItemViewType(position);
    }

    public OnRecyclerViewItemClickListener getOnRecyclerViewItemClickListener() {
        return onRecyclerViewItemClickListener;
    }

    /**
     * With no listener set, taps on a card do nothing beyond the showcase and follow handlers.
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * Looks up each card's views once when the card is inflated, so binding needs no findViewById
     * calls. The fixed sizes handed to UIResize are applied here, once per card, not on each bind.
     */
    private static class ShopListHolderView extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView property;
        TextView tags;
        TextView goods_count;
        TextView follow_count;
        Button attention;
        ImageView goods0Img;
        ImageView goods1Img;
        ImageView goods2Img;
        TextView storeInfo;
        LinearLayout showcase;


        public ShopListHolderView(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.store_icon);
            UIResize.setRelativeResizeUI(icon, 65, 65);
            name = (TextView) view.findViewById(R.id.store_name);
            // Fake bold makes the Paint draw the name in bold without a bold typeface.
            name.getPaint().setFakeBoldText(true);
            property = (TextView) view.findViewById(R.id.store_property);
            tags = (TextView) view.findViewById(R.id.store_tags);
            goods_count = (TextView) view.findViewById(R.id.store_goods_count);
            follow_count = (TextView) view.findViewById(R.id.store_follow_count);
            attention = (Button) view.findViewById(R.id.store_attention);
            UIResize.setRelativeResizeUI(attention, 106, 40);
            goods0Img = (ImageView) view.findViewById(R.id.iv_goods0);
            goods1Img = (ImageView) view.findViewById(R.id.iv_goods1);
            goods2Img = (ImageView) view.findViewById(R.id.iv_goods2);
            UIResize.setLinearResizeUINew3(goods0Img, 200, 200);
            UIResize.setLinearResizeUINew3(goods1Img, 200, 200);
            UIResize.setLinearResizeUINew3(goods2Img, 200, 200);
            storeInfo = (TextView) view.findViewById(R.id.store_info);
            showcase = (LinearLayout) view.findViewById(R.id.id_showcase);
        }
    }

    /**
     * The footer shows the loading_more layout as it is and keeps no view references.
     */
    private static class FooterHolderView extends RecyclerView.ViewHolder {
        public FooterHolderView(View view) {
            super(view);
        }
    }

    public boolean isUseFooter() {
        return useFooter;
    }

    /**
     * Changing this changes getItemCount, so RecyclerView has to be notified afterwards for the
     * footer row to appear or vanish.
     */
    public void setUseFooter(boolean useFooter) {
        this.useFooter = useFooter;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        // While an image loads, whatever drawable is showing is centred unscaled;
        // onLoadingComplete then switches to CENTER_CROP so the bitmap fills the view.
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
        }
    }

    /**
     * Failure and cancellation leave the CENTER scale type from onLoadingStarted in place.
     */
    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
