/*
 * Feeds a RecyclerView from a list of server-described blocks. Each block's type string, or for
 * "card-flat" blocks the type of its first card, becomes a view type; onCreateViewHolder builds
 * the matching holder and onBindViewHolder hands it the block. One adapter-wide Handler ticks once
 * per second from construction, advancing a shared clock and pushing it to every registered
 * TimeUpdateListener so countdown holders stay in step, while promotion holders run their own
 * per-holder countdown Handler. When the footer flag is set and at least one block exists, a
 * footer row follows the blocks. destroy stops both kinds of ticking, and initListener reseeds the
 * clock.
 */
package com.branebex.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.branebex.mall.PanicBuyingActivity;
import com.branebex.mall.R;
import com.branebex.mall.ShareEaringActivity;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.ZhuanWebViewActivity;
import com.branebex.mall.adapter.holder.BaseHolder;
import com.branebex.mall.adapter.holder.BuyOverSeasCardHolder;
import com.branebex.mall.adapter.holder.DiscoverCatesHolder;
import com.branebex.mall.adapter.holder.FootViewHolder;
import com.branebex.mall.adapter.holder.GoodsCardHolder;
import com.branebex.mall.adapter.holder.GroupPurchaseCardHolder;
import com.branebex.mall.adapter.holder.ImageHolder;
import com.branebex.mall.adapter.holder.MainNoteHolder;
import com.branebex.mall.adapter.holder.NoteCardHolder;
import com.branebex.mall.adapter.holder.PictureNativeHolder;
import com.branebex.mall.adapter.holder.PromotionGoodsHolder;
import com.branebex.mall.adapter.holder.ShareUserCardHolder;
import com.branebex.mall.adapter.holder.SightBannerHolder;
import com.branebex.mall.adapter.holder.SingleImgCardHolder;
import com.branebex.mall.bean.Card;
import com.branebex.mall.bean.CheckinBaseBean;
import com.branebex.mall.bean.DiscoverDataBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.home.holder.GroupBuyModuleHolder;
import com.branebex.mall.home.holder.LimitTimeBuyModuleHolder;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ScreenUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.MyLayoutManager;
import com.branebex.mall.widget.MyTitleViewFlipper;
import com.branebex.mall.widget.MyViewFlipper;
import com.branebex.mall.widget.NetworkImageHolderView;
import com.branebex.mall.widget.SquareHeightImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The block list is the caller's own list, not a copy: addAll and clearAll change it in place, so
 * any other change to it must be followed by a matching notify call on this adapter.
 */
public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cover blocks with more than one card, or with a null card list, use this banner type; a
     * cover with exactly one card or none uses DISCOVER_TYPE_ONE_IMAGE instead.
     */
    private static final int DISCOVER_TYPE_COVER = 0;
    //头部
    private static final int DISCOVER_TYPE_HEADER = 1;
    //单列三张图
    private static final int DISCOVER_TYPE_COLUMN_3_IMAGE = 2;
    //单列三张滑动图
    private static final int DISCOVER_TYPE_COLUMN_SLIDE_IMAGE = 3;
    //卡片
    private static final int DISCOVER_TYPE_COLUMN_DETAIL_3_IMAGE = 4;
    //头部标题
    private static final int DISCOVER_TYPE_HEADER_TITLE = 5;
    //发现-99活动/爆款
    private static final int DISCOVER_TYPE_PROMOTION = 6;
    //发现-海淘
    private static final int DISCOVER_TYPE_BUY_OVERSEAS = 7;
    //发现-头条
    private static final int DISCOVER_TYPE_NOTICE = 8;
    //发现-商城分类
    private static final int DISCOVER_TYPE_LOCAL_CENTERS = 9;
    //发现-位置分割线
    private static final int DISCOVER_TYPE_LINE = 10;
    //发现-教育
    private static final int DISCOVER_TYPE_EDUCATION = 11;
    //发现-双排
    private static final int DISCOVER_TYPE_DUA_LSOLT = 12;
    //发现-横幅大图
    private static final int DISCOVER_TYPE_ONE_IMAGE = 13;
    /**
     * Produced by getCardType for card type 8; its value sits outside the neighbouring order,
     * which does no harm because view types only need to be distinct.
     */
    private static final int DISCOVER_CARD_BUY_OVER = 23;
    //发现-商品卡
    private static final int DISCOVER_TYPE_CARD_GOODS = 14;

    /**
     * Types 15 to 18 are chosen by getCardType from the first card's type (1 single image, 2 share
     * user, 4 group purchase, 5 notes), and each is built by that holder's static getHolder
     * factory.
     */
    private static final int DISCOVER_TYPE_CARD_IMAGE = 15;
    private static final int DISCOVER_TYPE_CARD_SHARE_USER = 16;
    private static final int DISCOVER_TYPE_CARD_GROUP_PURCHASE = 17;
    private static final int DISCOVER_TYPE_CARD_NOTES = 18;
    /**
     * Used for "card-scroll" blocks; the holder is bound with the block's whole card list, not
     * just the first card.
     */
    private static final int DISCOVER_TYPE_SIGHT_BANNER = 19;
    //发现-全屏图片
    private static final int MATCH_PARENT_IMAGE_CARD = 20;
    /**
     * Used for "card-cate" blocks; DiscoverCatesHolder receives the full card list and the adapter
     * position.
     */
    private static final int DISCOVER_TYPE_CARD_CATE = 21;
    /**
     * Reached both from the "picturenative" block type and from card type 10 inside a "card-flat"
     * block.
     */
    private static final int DISCOVER_TYPE_PICTURE_NATIVE = 22;
    /**
     * Card type 9; it inflates the same line layout as DISCOVER_TYPE_LINE, so both render the same
     * divider.
     */
    private static final int DISCOVER_CARD_LINE = 24;
    /**
     * Card type 11, bound by MainNoteHolder with the whole block.
     */
    private static final int DISCOVER_CARD_NOTE = 25;
    //限时秒杀
    private static final int DISCOVER_CARD_PROMOTION = 26;
    //首页拼团模块
    private static final int DISCOVER_GROUP_BUY_MODULE = 27;
    //首页限时秒杀模块
    private static final int DISCOVER_LIMIT_TIME_BUY_MODULE = 28;
    /**
     * Returned by getItemViewType for any position past the last block, which exists only when
     * getItemCount adds the footer row.
     */
    private static final int FOOT_VIEW = 99;
    /**
     * Shared by every DiscoverHolder. Once the animated icon is tapped this becomes true, is
     * stored through SPHelper and is read back in the constructor, so the static icon also shows
     * in later adapters.
     */
    private boolean isClicked = false;
    /**
     * Created on the thread that constructs the adapter, so the ticker runs on that thread's
     * Looper; the listeners update views, so this is expected to be the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Counts ticks since construction or since the last initListener reset.
     */
    private int timeCount = 0;
    /**
     * The clock value pushed to every TimeUpdateListener; initListener seeds it and each tick adds
     * one, so it advances in seconds from the seeded value.
     */
    private long nowTime = 0;

    /**
     * Holders that receive the clock each second. ImageHolder and PromotionGoodsHolder are added
     * when created and DualsoltHolder when first bound; entries leave only through the null sweep
     * in the ticker and through destroy.
     */
    private List<TimeUpdateListener> timeUpdateListeners = new ArrayList<>();

    /**
     * Every PromotionHolder created, kept so destroy can cancel each holder's private countdown
     * Handler, which the adapter ticker does not control.
     */
    private List<PromotionHolder> promotionHolders = new ArrayList<>();

    /**
     * Each tick raises both counters by one, schedules the next tick a second later, then calls
     * every listener with the new clock; seeded at 100, the third tick delivers 103.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timeCount += 1;
            nowTime += 1;
            handler.postDelayed(this, 1000);
            // Walks the list by index so null entries can be removed in place; the i-- after a
            // removal revisits the slot the next entry shifted into, so no listener is skipped.
            for (int i = 0; i < timeUpdateListeners.size(); i++) {
                if (timeUpdateListeners.get(i) == null) {
                    timeUpdateListeners.remove(i);
                    i--;
                    continue;
                }
                timeUpdateListeners.get(i).update(nowTime);
            }
        }
    };
    /**
     * Held weakly so the adapter does not by itself keep the Context alive; every use goes through
     * get(), which yields null once the Context has been collected.
     */
    private WeakReference<Context> context;
    private List<DiscoverDataBean.Block> blocks;
    /**
     * Passed with pageUrl to the card holders' getHolder factories.
     */
    Fragment fragment;
    /**
     * When true and blocks is non-empty, getItemCount adds one footer row after the blocks.
     */
    boolean hasFoot = true;
    private boolean isLoad;
    /**
     * Receives the education tip and guide positions; both education helpers call it without a
     * null check, so it must be set before an education block is bound.
     */
    public EducationTipsCallback educationTipsCallback;
    /**
     * Adapter-wide, so the education tip is requested at most once per adapter, however many
     * EducationHolders are bound.
     */
    private boolean isShowDesc = false;
    /**
     * Same once-per-adapter rule, for the education guide.
     */
    private boolean isShowGuide = false;
    /**
     * Passed to holders and to UrlJumpUtils.urlJump as the page a jump starts from.
     */
    String pageUrl;

    /**
     * The limit-time module rows forward their time-over events to this listener, read when each
     * event fires, so setting it after binding still takes effect.
     */
    public void setOnItemTimeOverListener(OnItemTimeOverListener onItemTimeOverListener) {
        this.onItemTimeOverListener = onItemTimeOverListener;
    }

    private OnItemTimeOverListener onItemTimeOverListener;

    /**
     * Starts the ticker at once: anything this Handler had queued is removed and the first tick is
     * scheduled a second later, so countdowns move even before initListener is called. The stored
     * clicked state is loaded here for DiscoverHolder.
     */
    public DiscoverAdapter(Context context, List<DiscoverDataBean.Block> blocks, String pageUrl, Fragment fragment, boolean hasFoot) {
        this.hasFoot = hasFoot;
        this.context = new WeakReference<Context>(context);
        this.fragment = fragment;
        this.blocks = blocks;
        this.pageUrl = pageUrl;
        isClicked = SPHelper.isClicked();
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, 1000);
        notifyDataSetChanged();
    }

    /**
     * Creates one holder per view type. Promotion, full-image card and limit-promotion holders are
     * also registered here, in promotionHolders or timeUpdateListeners, so registration happens
     * once per created holder, not once per bind. Any unmatched type, including the -1 returned
     * for unknown blocks, falls through to UnKnowHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.e("oncreatr", viewType + "");
        if (viewType == DISCOVER_TYPE_COVER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.convenient_banner, parent, false);
            return new BannerHolder(view);
        } else if (viewType == DISCOVER_TYPE_CARD_GOODS) {
            // Card holders come from their own static factories, which inflate against parent
            // themselves.
            return GoodsCardHolder.getHolder(context.get(), parent, pageUrl, fragment);
        } else if (viewType == DISCOVER_CARD_BUY_OVER) {
            View view = LayoutInflater.from(context.get()).inflate(R.layout.buy_overseas_holder, parent, false);
            return new BuyOverSeasCardHolder(view, pageUrl, context.get());
        } else if (viewType == DISCOVER_TYPE_SIGHT_BANNER) {
            return SightBannerHolder.getHolder(context.get(), parent, pageUrl, fragment);
        } else if (viewType == DISCOVER_TYPE_EDUCATION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.education_holder, parent, false);
            return new EducationHolder(view);
        } else if (viewType == DISCOVER_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_title_item, parent, false);
            return new TitleHolder(view);
        } else if (viewType == DISCOVER_TYPE_COLUMN_3_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.experience_item, parent, false);
            return new ExperienceHolder(view);
        } else if (viewType == DISCOVER_GROUP_BUY_MODULE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_group_buy_module, parent, false);
            return new GroupBuyModuleHolder(view, parent.getContext());
        } else if (viewType == DISCOVER_LIMIT_TIME_BUY_MODULE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_limit_time_buy_module, parent, false);
            return new LimitTimeBuyModuleHolder(view, parent.getContext());
        } else if (viewType == DISCOVER_TYPE_COLUMN_SLIDE_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.character_item, parent, false);
            return new CharacterHolder(view);
        } else if (viewType == DISCOVER_TYPE_COLUMN_DETAIL_3_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_item, parent, false);
            return new DiscoverHolder(view);
        } else if (viewType == DISCOVER_TYPE_HEADER_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_title, parent, false);
            return new HeaderTitleHolder(view);
        } else if (viewType == DISCOVER_TYPE_PROMOTION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_holder, parent, false);
            // Remembered so destroy can stop this holder's private countdown.
            PromotionHolder promotionHolder = new PromotionHolder(view);
            promotionHolders.add(promotionHolder);
            return promotionHolder;
        } else if (viewType == DISCOVER_TYPE_BUY_OVERSEAS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.buy_overseas_holder, parent, false);
            return new BuyOverSeasHolder(view);
        } else if (viewType == DISCOVER_TYPE_NOTICE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_holder, parent, false);
            return new NoticeHolder(view);
        } else if (viewType == DISCOVER_TYPE_LOCAL_CENTERS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_centers_holder, parent, false);
            return new LocalCentersHolder(view);
        } else if (viewType == DISCOVER_TYPE_LINE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.line_holder, parent, false);
            return new LineHolder(view);
        } else if (viewType == DISCOVER_TYPE_DUA_LSOLT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dua_lsolt_holder, parent, false);
            return new DualsoltHolder(view);
        } else if (viewType == DISCOVER_TYPE_ONE_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_image_holder, parent, false);
            return new OneImageHolder(view);
        } else if (viewType == DISCOVER_TYPE_CARD_NOTES) {
            return NoteCardHolder.getHolder(context.get(), parent, pageUrl, fragment);
        } else if (viewType == DISCOVER_TYPE_CARD_GROUP_PURCHASE) {
            return GroupPurchaseCardHolder.getHolder(context.get(), parent, pageUrl, fragment);
        } else if (viewType == DISCOVER_TYPE_CARD_SHARE_USER) {
            return ShareUserCardHolder.getHolder(context.get(), parent, pageUrl, fragment);
        } else if (viewType == DISCOVER_TYPE_CARD_IMAGE) {
            return SingleImgCardHolder.getHolder(context.get(), parent, pageUrl, fragment);
        } else if (viewType == FOOT_VIEW) {
            return FootViewHolder.getHolder(context.get(), parent);
        } else if (viewType == MATCH_PARENT_IMAGE_CARD) {
            // Registered at creation, so it keeps receiving every clock tick for as long as the
            // holder exists, including while it waits to be recycled.
            ImageHolder imageHolder = ImageHolder.getHolder(context.get(), parent, pageUrl, fragment);
            timeUpdateListeners.add(imageHolder);
            return imageHolder;
        } else if (viewType == DISCOVER_TYPE_CARD_CATE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cates, parent, false);
            return new DiscoverCatesHolder(view);
        } else if (viewType == DISCOVER_TYPE_PICTURE_NATIVE) {
            View view = LayoutInflater.from(context.get()).inflate(R.layout.picture_native_holder, parent, false);
            return new PictureNativeHolder(view);
        } else if (viewType == DISCOVER_CARD_LINE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.line_holder, parent, false);
            return new LineHolder(view);
        } else if (viewType == DISCOVER_CARD_NOTE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_main_note, parent, false);
            return new MainNoteHolder(view);
        } else if (viewType == DISCOVER_CARD_PROMOTION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_promotion, parent, false);
            PromotionGoodsHolder promotionGoodsHolder = new PromotionGoodsHolder(view);
            // Registered at creation like ImageHolder, so each created promotion-goods holder gets
            // the clock every second.
            timeUpdateListeners.add(promotionGoodsHolder);
            return promotionGoodsHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unknow_holder, parent, false);
            return new UnKnowHolder(view);
        }
    }

    /**
     * Binds by checking the holder's class rather than the view type. Card holders read only the
     * first card, which exists for "card-flat" blocks because getCardType returns a card type only
     * when items is non-empty. The footer only calls setBottom and never reads blocks, which
     * matters because its position lies past the end of the list.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BannerHolder) {
            ((BannerHolder) holder).setData(blocks.get(position));
        } else if (holder instanceof BuyOverSeasCardHolder) {
            ((BuyOverSeasCardHolder) holder).initData(blocks.get(position));
        } else if (holder instanceof SightBannerHolder) {
            ((SightBannerHolder) holder).setData(blocks.get(position).items);
        } else if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).initTitle(blocks.get(position));
        } else if (holder instanceof ExperienceHolder) {
            ((ExperienceHolder) holder).initData(blocks.get(position));
        } else if (holder instanceof CharacterHolder) {
            ((CharacterHolder) holder).initData(blocks.get(position));
        } else if (holder instanceof DiscoverHolder) {
            ((DiscoverHolder) holder).initData(blocks.get(position));
        } else if (holder instanceof HeaderTitleHolder) {
            ((HeaderTitleHolder) holder).initData(blocks.get(position));
        } else if (holder instanceof PromotionHolder) {
            ((PromotionHolder) holder).initData(blocks.get(position));
        } else if (holder instanceof BuyOverSeasHolder) {
            ((BuyOverSeasHolder) holder).initData(blocks.get(position));
        } else if (holder instanceof NoticeHolder) {
            ((NoticeHolder) holder).initData(blocks.get(position));
        } else if (holder instanceof EducationHolder) {
            ((EducationHolder) holder).initData(blocks.get(position));
        } else if (holder instanceof GroupBuyModuleHolder) {
            ((GroupBuyModuleHolder) holder).initData(blocks.get(position));
        } else if (holder instanceof LimitTimeBuyModuleHolder) {
            // The forwarding listener is reinstalled on every bind, so the module's time-over
            // event reaches whatever onItemTimeOverListener the adapter holds when the event
            // fires.
            LimitTimeBuyModuleHolder limitTimeBuyModuleHolder = (LimitTimeBuyModuleHolder) holder;
            limitTimeBuyModuleHolder.setOnItemTimeOverListener(new LimitTimeBuyModuleHolder.OnItemTimeOverListener() {
                @Override
                public void onItemTimeOver() {
                    if (onItemTimeOverListener != null) {
                        onItemTimeOverListener.onItemTimeOver();
                    }
                }
            });
            limitTimeBuyModuleHolder.initData(blocks.get(position));
        } else if (holder instanceof DualsoltHolder) {
            ((DualsoltHolder) holder).initData(blocks.get(position));
        } else if (holder instanceof OneImageHolder) {
            ((OneImageHolder) holder).setData(blocks.get(position));
        } else if (holder instanceof GoodsCardHolder) {
            ((GoodsCardHolder) holder).setData(blocks.get(position).items.get(0), position);
        } else if (holder instanceof NoteCardHolder) {
            ((NoteCardHolder) holder).setData(blocks.get(position).items.get(0), position);
        } else if (holder instanceof GroupPurchaseCardHolder) {
            ((GroupPurchaseCardHolder) holder).setData(blocks.get(position).items.get(0));
        } else if (holder instanceof ShareUserCardHolder) {
            ((ShareUserCardHolder) holder).setData(blocks.get(position).items.get(0));
        } else if (holder instanceof SingleImgCardHolder) {
            ((SingleImgCardHolder) holder).setData(blocks.get(position).items.get(0));
        } else if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).setBottom();
        } else if (!(holder instanceof FootViewHolder)) {
            // Holds the remaining holder types, reached only when none of the earlier checks
            // matched.
            if (holder instanceof ImageHolder) {
                ((ImageHolder) holder).setData(blocks.get(position).items.get(0));
            } else if (holder instanceof DiscoverCatesHolder) {
                ((DiscoverCatesHolder) holder).setData(blocks.get(position).items, position);
            } else if (holder instanceof PictureNativeHolder) {
                ((PictureNativeHolder) holder).initData(blocks.get(position).items);
            } else if (holder instanceof PromotionGoodsHolder) {
                ((PromotionGoodsHolder) holder).initData(blocks.get(position));
            } else if (holder instanceof MainNoteHolder) {
                ((MainNoteHolder) holder).initData(blocks.get(position));
            }
        }
    }

    /**
     * Registers a one-shot global layout listener that removes itself on its first callback, so
     * the tip is reported once, after the row has been laid out, with the row's getY (its top
     * inside the RecyclerView) and the rebate description.
     */
    private void getEducationTipsLocation(final View itemView, final String rebate_desc) {
        itemView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        itemView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        int height = (int) itemView.getY();
                        educationTipsCallback.showTips(height, rebate_desc);
                    }
                });
    }

    /**
     * Waits 500 ms, then reads the row's window coordinates and subtracts the status bar height,
     * giving the top measured from below the status bar; a window y of 420 with an 80-pixel status
     * bar reports 340.
     */
    private void getEducationLocation(final View v) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                v.getLocationInWindow(location);
                educationTipsCallback.showGuide(location[1] - ScreenUtils.getStatusHeight(context.get()));
            }
        }, 500);
    }

    public void setEducationTipsCallback(EducationTipsCallback educationTipsCallback) {
        this.educationTipsCallback = educationTipsCallback;
    }

    /**
     * Lets holders derived from BaseHolder clear their images when RecyclerView recycles them.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof BaseHolder) {
            ((BaseHolder) holder).removeImage();
        }
    }

    /**
     * Five blocks with hasFoot true give six rows, the sixth being the footer; an empty list gives
     * zero rows, so a lone footer never shows.
     */
    @Override
    public int getItemCount() {
        if (hasFoot && blocks.size() > 0) {
            return blocks.size() + 1;
        }
        return blocks.size();

    }

    /**
     * Maps the type of the block's first card to a view type; later cards do not affect the
     * choice. It returns -1 for a null or empty card list and for unlisted card types such as 7 or
     * 13, which onCreateViewHolder turns into UnKnowHolder.
     */
    private int getCardType(DiscoverDataBean.Block block) {
        if (block.items != null && block.items.size() > 0) {
            int cardType = block.items.get(0).type;
            switch (cardType) {
                //单图
                case 1:
                    return DISCOVER_TYPE_CARD_IMAGE;
                //分享
                case 2:
                    return DISCOVER_TYPE_CARD_SHARE_USER;
                //商品
                case 3:
                    return DISCOVER_TYPE_CARD_GOODS;
                //拼团
                case 4:
                    return DISCOVER_TYPE_CARD_GROUP_PURCHASE;
                //立刻买
                case 5:
                    return DISCOVER_TYPE_CARD_NOTES;
                //全图
                case 6:
                    return MATCH_PARENT_IMAGE_CARD;
                //海外购
                case 8:
                    return DISCOVER_CARD_BUY_OVER;
                //分割线
                case 9:
                    return DISCOVER_CARD_LINE;
                //原生H5
                case 10:
                    return DISCOVER_TYPE_PICTURE_NATIVE;
                //达人推荐
                case 11:
                    return DISCOVER_CARD_NOTE;
                //限时秒杀
                case 12:
                    return DISCOVER_CARD_PROMOTION;
                //拼团推荐模块
                case 14:
                    return DISCOVER_GROUP_BUY_MODULE;
                case 15:
                    return DISCOVER_LIMIT_TIME_BUY_MODULE;
                default:
                    return -1;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the block list map by the block's type string; any other position is
        // the footer row. A type string missing from the switch falls through to the final -1.
        if (position <= blocks.size() - 1) {
            switch (blocks.get(position).getType()) {
                case "cover":
                    // A null card list also selects the banner, which BannerHolder shows as an
                    // empty page list; a list of size 0 or 1 selects the single image instead.
                    if (blocks.get(position).items == null || blocks.get(position).items.size() > 1) {
                        return DISCOVER_TYPE_COVER;
                    } else {
                        return DISCOVER_TYPE_ONE_IMAGE;
                    }
                case "picturenative":
                    return DISCOVER_TYPE_PICTURE_NATIVE;
                case "groupon":
                    return DISCOVER_GROUP_BUY_MODULE;
                case "rushed":
                    return DISCOVER_LIMIT_TIME_BUY_MODULE;
                case "header":
                    return DISCOVER_TYPE_HEADER;

                case "header-with-two-side-image":
                    return DISCOVER_TYPE_HEADER_TITLE;

                case "column-3-simple-image":
                    return DISCOVER_TYPE_COLUMN_3_IMAGE;

                case "column-slide-image":
                    return DISCOVER_TYPE_COLUMN_SLIDE_IMAGE;

                case "column-detail-with-3-simple-image":
                    return DISCOVER_TYPE_COLUMN_DETAIL_3_IMAGE;

                case "dualsolt":
                    return DISCOVER_TYPE_DUA_LSOLT;

                // Maps to LocalCentersHolder, which has no bind step, so only its inflated layout
                // is shown.
                case "column-3-simple-image333":
                    return DISCOVER_TYPE_LOCAL_CENTERS;

                case "line":
                    return DISCOVER_TYPE_LINE;

                case "triangle":
                    return DISCOVER_TYPE_PROMOTION;

                case "scale":
                    return DISCOVER_TYPE_BUY_OVERSEAS;

                case "headlinese":
                    return DISCOVER_TYPE_NOTICE;

                case "education":
                    return DISCOVER_TYPE_EDUCATION;
                // Card blocks pick their holder from the first card's type; see getCardType.
                case "card-flat":
                    return getCardType(blocks.get(position));
                case "card-scroll":
                    return DISCOVER_TYPE_SIGHT_BANNER;
                case "card-cate":
                    return DISCOVER_TYPE_CARD_CATE;
            }
        } else {
            return FOOT_VIEW;
        }
        return -1;
    }

    /**
     * Shows cover cards in an auto-turning ConvenientBanner. isTurning records whether this holder
     * started the turning, so a rebind does not call startTurning again and a later single-page
     * bind knows to stop it.
     */
    class BannerHolder extends RecyclerView.ViewHolder {

        private ConvenientBanner convenientBanner;
        private boolean isTurning;

        public BannerHolder(View itemView) {
            super(itemView);
            convenientBanner = (ConvenientBanner) itemView.findViewById(R.id.convenientBanner);
        }

        public void setData(DiscoverDataBean.Block block) {
            List<Card> list = block.items;
            // Copied into a new list so a null card list becomes an empty page list instead of
            // being passed to the banner.
            List<Card> localImages = new ArrayList<Card>();
            if (list != null) {
                localImages.addAll(list);
            }
            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView(itemView);
                }
            }, localImages);
            convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
            // Multi-page case: pages turn every 5000 ms, the indicator sits at the right and
            // swiping is allowed. The 10 dp bottom gap depends only on the first card's
            // is_cover_gap_show flag.
            if (localImages.size() > 1) {
                if (!isTurning) {
                    convenientBanner.startTurning(5000);
                }
                isTurning = true;
                convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
                convenientBanner.setPointViewVisible(true);
                convenientBanner.setManualPageable(true);
                // The new params copy the banner's current size from its existing params; only the
                // bottom margin changes.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(convenientBanner.getLayoutParams());
                params.setMargins(0, 0, 0, 0);
                if (list.get(0).is_cover_gap_show) {
                    params.setMargins(0, 0, 0, DensityUtil.dip2px(context.get(), 10));
                } else {
                    params.setMargins(0,0,0,0);
                }
                convenientBanner.setLayoutParams(params);
                if (localImages.get(0).height > 0) {
                    LogUtils.e("TAG", "item height =  " + localImages.get(0).height);
                }
            } else {
                // Zero or one page: the indicator and swiping are off and any running turning
                // stops. The size check before list.get(0) makes an empty list skip the gap and
                // use zero margins.
                if (localImages.size() > 0 && localImages.get(0).height > 0) {
                    LogUtils.e("TAG", "item height =  " + localImages.get(0).imgHeight);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(convenientBanner.getLayoutParams());
                if (localImages.size() > 0 && list.get(0).is_cover_gap_show) {
                    params.setMargins(0, 0, 0, DensityUtil.dip2px(context.get(), 10));
                } else {
                    params.setMargins(0,0,0,0);
                }
                convenientBanner.setLayoutParams(params);
                if (isTurning) {
                    convenientBanner.stopTurning();
                    isTurning = false;
                }
                convenientBanner.setPointViewVisible(false);
                convenientBanner.setManualPageable(false);
            }
            // Refreshes the banner's pages after setPages and the layout changes above.
            convenientBanner.notifyDataSetChanged();
        }
    }

    /**
     * Section header row with a title, an optional "more" link and an optional vertical marquee of
     * scroller entries.
     */
    class TitleHolder extends RecyclerView.ViewHolder {

        protected TextView title;
        protected MyViewFlipper marqueeTitle;
        protected TextView moreDoing;
        protected List<TextView> list = new ArrayList<>();

        public TitleHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            marqueeTitle = (MyViewFlipper) itemView.findViewById(R.id.marquee_title);
            // Setting a click listener makes a View clickable, so setClickable(false) afterwards
            // keeps the marquee inert until initTitle finds scroller entries.
            marqueeTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("Discover", "AAAAA");
                    Intent intent = new Intent(context.get(), ShareEaringActivity.class);
                    context.get().startActivity(intent);
                }
            });
            marqueeTitle.setClickable(false);
            moreDoing = (TextView) itemView.findViewById(R.id.more_doing);
        }

        /**
         * Returns at once when the block has no "more" section, so the title and marquee keep
         * whatever an earlier bind set.
         */
        protected void initTitle(final DiscoverDataBean.Block block) {
            if (block.getMore() == null) {
                return;
            }
            title.setText(block.getTitle());
            if (TextUtils.isEmpty(block.getMore().getTitle())) {
                moreDoing.setVisibility(View.GONE);
            } else {
                moreDoing.setVisibility(View.VISIBLE);
                moreDoing.setText(block.getMore().getTitle());
            }
            // With scroller entries the flipper is refilled from scratch, shows the first entry
            // and flips with push-up animations; with none it is emptied and set INVISIBLE, which
            // keeps its space in the layout.
            if (block.getScroller().size() > 0) {
                marqueeTitle.setVisibility(View.VISIBLE);
                marqueeTitle.removeAllViews();
                marqueeTitle.setScrollers(block.getScroller());
                marqueeTitle.setView(0, 0);
                marqueeTitle.setInAnimation(itemView.getContext(), R.anim.push_up_in);
                marqueeTitle.setOutAnimation(itemView.getContext(), R.anim.push_up_out);
                marqueeTitle.startFlipping();
                marqueeTitle.setClickable(true);
            } else {
                marqueeTitle.clearAnimation();
                marqueeTitle.removeAllViews();
                marqueeTitle.setClickable(false);
                marqueeTitle.setVisibility(View.INVISIBLE);
            }

            // Two routes: a "native" url_type names an in-app screen, "promotion" or "activity".
            // Any other url_type with a non-empty url is tried with UrlJumpUtils first and, when
            // jump returns false, opened in the web view with the coordinate added as spm, so url
            // "/sale" and coordinate "3.1" become "/sale?spm=3.1".
            if (block.getMore() != null) {
                if (TextUtils.equals("native", block.getMore().getUrl_type())) {
                    switch (block.getMore().getUrl()) {
                        case "promotion":
                            moreDoing.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each "more" tap is recorded with event "2" and the block's
                                    // coordinate before the screen opens.
                                    IncidentRecordUtils.recordIncidentNew(context.get(), "2",
                                            block.getMore().getCoordinate());
                                    Intent intent = new Intent(context.get(), PanicBuyingActivity.class);
                                    context.get().startActivity(intent);
                                }
                            });
                            break;

                        case "activity":
                            moreDoing.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IncidentRecordUtils.recordIncidentNew(context.get(), "2",
                                            block.getMore().getCoordinate());
                                    Intent intent = new Intent(context.get(), ShareEaringActivity.class);
                                    context.get().startActivity(intent);
                                }
                            });

                            break;
                        default:
                            break;
                    }
                } else {
                    if (!TextUtils.isEmpty(block.getMore().getUrl())) {
                        moreDoing.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.e("Discover", "11111111111111111");
                                IncidentRecordUtils.recordIncidentNew(context.get(), "2",
                                        block.getMore().getCoordinate());
                                if (!new UrlJumpUtils().jump(context.get(), block.getMore().getUrl())) {
                                    Intent intent = new Intent(context.get(), UrlWebViewActivity.class);
                                    intent.putExtra("url", block.getMore().getUrl() + "?spm=" +
                                            block.getMore().getCoordinate());
                                    intent.putExtra("title", block.getTitle());
                                    intent.putExtra("source", "app_home");
                                    context.get().startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Same flipper rule as TitleHolder, without a title or link, and a null block is handled by
     * the hide branch.
     */
    class HeaderTitleHolder extends RecyclerView.ViewHolder {

        protected MyTitleViewFlipper marqueeTitle;

        public HeaderTitleHolder(View itemView) {
            super(itemView);
            marqueeTitle = (MyTitleViewFlipper) itemView.findViewById(R.id.marquee_title);
        }

        public void initData(final DiscoverDataBean.Block block) {
            if ((block != null) && (block.getScroller().size() > 0)) {
                marqueeTitle.setVisibility(View.VISIBLE);
                marqueeTitle.removeAllViews();
                marqueeTitle.setScrollers(block.getScroller());
                marqueeTitle.setView(0, 0);
                marqueeTitle.setInAnimation(itemView.getContext(), R.anim.push_up_in);
                marqueeTitle.setOutAnimation(itemView.getContext(), R.anim.push_up_out);
                marqueeTitle.startFlipping();
                marqueeTitle.setClickable(true);
            } else {
                marqueeTitle.clearAnimation();
                marqueeTitle.removeAllViews();
                marqueeTitle.setClickable(false);
                marqueeTitle.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Horizontally scrolling row of the block's cards. The items list is handed to GoodsAdapter
     * once in the constructor, and initData refills that same list instance and then notifies the
     * inner adapter.
     */
    class CharacterHolder extends RecyclerView.ViewHolder {

        RecyclerView goodsRecyclerView;
        private GoodsAdapter goodsAdapter;
        private List<Card> items = new ArrayList<>();

        public CharacterHolder(View itemView) {
            super(itemView);
            goodsRecyclerView = (RecyclerView) itemView.findViewById(R.id.goods_list);
            goodsRecyclerView.setLayoutManager(new MyLayoutManager(itemView.getContext(), MyLayoutManager.HORIZONTAL, false));
            goodsAdapter = new GoodsAdapter(items, context.get());
            goodsRecyclerView.setAdapter(goodsAdapter);
        }

        public void initData(DiscoverDataBean.Block block) {
            items.clear();
            items.addAll(block.items);

            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fixed row of three image slots, each resized to a 210 by 210 design size through UIResize.
     */
    class ExperienceHolder extends RecyclerView.ViewHolder {
        int[] goodsIDs = new int[]{R.id.goods0, R.id.goods1, R.id.goods2};
        List<ImageView> goodsList = new ArrayList<>();

        int[] goodsPriceIDs = new int[]{R.id.goods0_price, R.id.goods1_price, R.id.goods2_price};
        List<TextView> goodsPriceList = new ArrayList<>();

        public ExperienceHolder(View itemView) {
            super(itemView);
            for (int i = 0; i < goodsIDs.length; i++) {
                ImageView imageView = (ImageView) itemView.findViewById(goodsIDs[i]);
                UIResize.setFrameResizeUI(imageView, 210, 210);
                goodsList.add(imageView);
            }
            for (int i = 0; i < goodsPriceIDs.length; i++) {
                TextView textView = (TextView) itemView.findViewById(goodsPriceIDs[i]);
                goodsPriceList.add(textView);
            }
        }

        /**
         * Fills slots 0 to 2 from the first three cards; with two cards the third slot and its
         * label become INVISIBLE. A null card list leaves the slots as the previous bind left
         * them. Each visible image records its card's coordinate and opens PanicBuyingActivity
         * when tapped.
         */
        public void initData(DiscoverDataBean.Block block) {
            if (block.items != null) {
                for (int i = 0; i < 3; i++) {
                    if (block.items.size() > i) {
                        final ImageView imageView = goodsList.get(i);
                        final String coordinate = block.items.get(i).coordinate;
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.e("Discover", "2222222222");
                                IncidentRecordUtils.recordIncidentNew(context.get(), "2", coordinate);
                                Intent intent = new Intent(imageView.getContext(), PanicBuyingActivity.class);
                                imageView.getContext().startActivity(intent);
                            }
                        });
                        imageView.setVisibility(View.VISIBLE);
                        // CENTER is set on the view, and Glide's centerCrop crops the loaded
                        // bitmap itself to fill the slot.
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        Glide.with(context.get()).load(block.items.get(i).image).placeholder(R.drawable.default_logo)
                                .error(R.drawable.default_logo).centerCrop().into(imageView);
                        if (TextUtils.isEmpty(block.items.get(i).title)) {
                            goodsPriceList.get(i).setVisibility(View.INVISIBLE);
                        } else {
                            goodsPriceList.get(i).setVisibility(View.INVISIBLE);
                        }
                    } else {
                        goodsList.get(i).setVisibility(View.INVISIBLE);
                        goodsPriceList.get(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Card with title, description, mark tag, price tags, up to three images and an animated icon.
     * The icon's clicked state is adapter-wide, so tapping it in one row changes every row on the
     * next bind.
     */
    class DiscoverHolder extends RecyclerView.ViewHolder {
        int[] goodsIDs = new int[]{R.id.goods0, R.id.goods1, R.id.goods2};
        List<ImageView> goodsList = new ArrayList<>();

        LinearLayout goodsImgList;
        LinearLayout goodsPriceInfo;

        TextView goodsName;
        TextView goodsTag;
        TextView goodsIntroduce;
        TextView priceNew;
        TextView priceOld;
        TextView goodsProfit;
        LinearLayout goodsIntroduceLayout;
        ImageView zhuanView;
        AnimationDrawable animationDrawable;

        public DiscoverHolder(View itemView) {
            super(itemView);
            goodsName = (TextView) itemView.findViewById(R.id.goods_name);
            goodsTag = (TextView) itemView.findViewById(R.id.discover_tag);
            goodsIntroduce = (TextView) itemView.findViewById(R.id.goods_introduce);
            priceNew = (TextView) itemView.findViewById(R.id.price_new);
            priceOld = (TextView) itemView.findViewById(R.id.price_old);
            goodsProfit = (TextView) itemView.findViewById(R.id.goods_profit);
            goodsIntroduceLayout = (LinearLayout) itemView.findViewById(R.id.goods_introduce_layout);

            // STRIKE_THRU_TEXT_FLAG shows the second price tag struck through; setFlags replaces
            // the paint's other flags, so anti-aliasing is switched back on next.
            priceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceOld.getPaint().setAntiAlias(true);
            zhuanView = (ImageView) itemView.findViewById(R.id.zhuan_view);
            UIResize.setLinearResizeUINew3(zhuanView, 42, 42);
            // The cast expects the icon's drawable from the layout to be an AnimationDrawable.
            animationDrawable = (AnimationDrawable) zhuanView.getDrawable();
            // Marks the icon as clicked, stores that, rebinds every row so each DiscoverHolder
            // shows the static frame, then opens the explanation page. The Context is cast to
            // Activity for the slide-in transition, so it must be an Activity.
            zhuanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("Discover", "333333");
                    isClicked = true;
                    SPHelper.setClicked(isClicked);
                    notifyDataSetChanged();
                    Intent intent = new Intent(v.getContext(), ZhuanWebViewActivity.class);
                    intent.putExtra("url", ApiDefine.KRAPI_UNICOIN_DESC);
                    v.getContext().startActivity(intent);
                    ((Activity) v.getContext()).overridePendingTransition(R.anim.footer_appear, 0);
                }
            });
            for (int i = 0; i < goodsIDs.length; i++) {
                ImageView imageView = (ImageView) itemView.findViewById(goodsIDs[i]);
                UIResize.setLinearResizeUINew3(imageView, 210, 210);
                goodsList.add(imageView);
            }

            goodsImgList = (LinearLayout) itemView.findViewById(R.id.goods_img_list);
            goodsPriceInfo = (LinearLayout) itemView.findViewById(R.id.goods_price_info);
        }

        public void initData(final DiscoverDataBean.Block block) {
            // Once clicked, the drawable reference is dropped and a static image replaces the
            // animation, so later binds never restart it; otherwise the animation starts only when
            // it is not already running.
            synchronized (this) {
                if (isClicked) {
                    animationDrawable = null;
                    zhuanView.setImageResource(R.drawable.zhuan01);
                } else {

                    if (animationDrawable != null) {
                        if (!animationDrawable.isRunning()) {
                            animationDrawable.start();
                        }
                    }
                }
            }

            goodsName.setText(block.getTitle());
            goodsIntroduce.setText(block.getDesc());
            // The row is clickable only for an "h5" url_type with a non-empty url; otherwise the
            // listener is cleared so a recycled row does not keep the previous block's action.
            if (TextUtils.equals("h5", block.getUrl_type()) && !TextUtils.isEmpty(block.getUrl())) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e("Discover", "4444444");
                        UrlJumpUtils.urlJump(pageUrl, context.get(), block.getUrl());
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }
            if (TextUtils.isEmpty(block.getDesc())) {
                goodsIntroduceLayout.setVisibility(View.GONE);
            } else {
                goodsIntroduceLayout.setVisibility(View.VISIBLE);
            }
            // The tag is hidden both when there is no mark and when the mark's title is empty.
            if (block.getMark() != null) {
                if (TextUtils.isEmpty(block.getMark().getTitle())) {
                    goodsTag.setVisibility(View.GONE);
                } else {
                    goodsTag.setVisibility(View.VISIBLE);
                    goodsTag.setText(block.getMark().getTitle());
                }
            }else{
                goodsTag.setVisibility(View.GONE);
            }
            // Without tags the whole price area is hidden; with tags, tag_1, tag_2 and tag_3 fill
            // the new price, the struck-through old price and the profit labels.
            if (block.getTags() != null) {
                goodsPriceInfo.setVisibility(View.VISIBLE);
                priceNew.setText(block.getTags().getTag_1());
                priceOld.setText(block.getTags().getTag_2());
                goodsProfit.setText(block.getTags().getTag_3());
            } else {
                goodsPriceInfo.setVisibility(View.GONE);
            }
            // Up to three images; slots beyond the image count become INVISIBLE, so the filled
            // slots keep their positions.
            if (block.getImages() != null) {
                goodsImgList.setVisibility(View.VISIBLE);
                for (int i = 0; i < 3; i++) {
                    if (block.getImages().size() > i) {
                        ImageView imageView = goodsList.get(i);
                        imageView.setVisibility(View.VISIBLE);
                        Glide.with(context.get()).load(block.getImages().get(i).getImage())
                                .placeholder(R.drawable.default_logo).error(R.drawable.default_logo).centerCrop().into
                                (imageView);
                    } else {
                        goodsList.get(i).setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                goodsImgList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates its layout only; nothing is bound.
     */
    public static class LocalCentersHolder extends RecyclerView.ViewHolder {
        public LocalCentersHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Divider row for both "line" blocks and card type 9; nothing is bound.
     */
    public static class LineHolder extends RecyclerView.ViewHolder {

        public LineHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Two side-by-side columns of images sized by the block's scale weights, with an optional
     * countdown. The holder registers for the adapter clock on its first bind, and update reads
     * the block stored by the latest bind.
     */
    public class DualsoltHolder extends RecyclerView.ViewHolder implements TimeUpdateListener {
        LinearLayout grooveView;
        LinearLayout leftGrooveView;
        LinearLayout rightGrooveView;

        LinearLayout timeView;
        TextView hourView;
        TextView firstPointView;
        TextView minuteView;
        TextView secondPointView;
        TextView secondView;
        DiscoverDataBean.Block block;

        public DualsoltHolder(View itemView) {
            super(itemView);
            grooveView = (LinearLayout) itemView.findViewById(R.id.grooveView);
            leftGrooveView = (LinearLayout) itemView.findViewById(R.id.leftGrooveView);
            rightGrooveView = (LinearLayout) itemView.findViewById(R.id.rightGrooveView);
            timeView = (LinearLayout) itemView.findViewById(R.id.timeView);

            hourView = (TextView) itemView.findViewById(R.id.hourView);
            firstPointView = (TextView) itemView.findViewById(R.id.firstPointView);
            minuteView = (TextView) itemView.findViewById(R.id.minuteView);
            secondPointView = (TextView) itemView.findViewById(R.id.secondPointView);
            secondView = (TextView) itemView.findViewById(R.id.secondView);
        }

        /**
         * Both columns are emptied and rebuilt on every bind, because their ImageViews are created
         * here.
         */
        public void initData(final DiscoverDataBean.Block block) {
            if (block == null) {
                return;
            }
            this.block = block;
            leftGrooveView.removeAllViews();
            rightGrooveView.removeAllViews();
            // Each column's weight is its tab's scale, so a left scale of 2 and a right scale of 1
            // give the left column two thirds of the width.
            LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, block.lefttab.scale);
            leftGrooveView.setLayoutParams(leftLayoutParams);
            LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, block.righttab.scale);
            rightGrooveView.setLayoutParams(rightLayoutParams);
            // The contains check keeps a rebound holder from being registered twice and getting
            // two updates per tick.
            if (!timeUpdateListeners.contains(this)) {
                timeUpdateListeners.add(this);
            }
            // Sizes are given for a 750-pixel-wide design and scaled to the screen: on a
            // 1080-pixel screen scale is 1.44, so each digit box is (int) 57.6 = 57 pixels square
            // and each separator is 40 pixels wide.
            float scale = (float) DensityUtil.getDisplyaMetrics(leftGrooveView.getContext()).widthPixels / 750f;
            int timeSize = (int) (40 * scale);
            if (block.timer.show){
                timeView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                        (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Places the timer at the block's top and right offsets, also scaled from the 750
                // design, against the right edge of its FrameLayout parent.
                layoutParams.setMargins(0, (int) (block.timer.frameToTop * scale),(int) (block.timer.frameToRight * scale), 0);
                layoutParams.gravity = Gravity.RIGHT;
                timeView.setLayoutParams(layoutParams);
            }else {
                timeView.setVisibility(View.GONE);
            }

            hourView.setLayoutParams(new LinearLayout.LayoutParams(timeSize, timeSize));
            minuteView.setLayoutParams(new LinearLayout.LayoutParams(timeSize, timeSize));
            secondView.setLayoutParams(new LinearLayout.LayoutParams(timeSize, timeSize));
            firstPointView.setLayoutParams(new LinearLayout.LayoutParams((int) (28 * scale), timeSize));
            secondPointView.setLayoutParams(new LinearLayout.LayoutParams((int) (28 * scale), timeSize));
            // Column width in pixels is the screen width times this tab's share of total_scale; a
            // scale of 1 out of 2 on 1080 pixels gives 540.
            int leftWidth = (int) (block.lefttab.scale * DensityUtil.getDisplyaMetrics(leftGrooveView.getContext()).widthPixels / block.total_scale);
            for (int i = 0; i < block.lefttab.items.size(); i++) {
                ImageView imageView = new ImageView(itemView.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int diplay_width = block.lefttab.items.get(i).width;
                int diplay_height = block.lefttab.items.get(i).height;
                // Keeps the image's aspect ratio at the column width using integer maths,
                // multiplying before dividing: a 300 by 400 image in a 540-pixel column gets 400 *
                // 540 / 300 = 720. A card width of 0 makes this division throw
                // ArithmeticException.
                int height = (diplay_height * leftWidth / block.lefttab.items.get(i).width);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                imageView.setLayoutParams(params);
                Glide.with(imageView.getContext()).load(block.lefttab.items.get(i).getImage()).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into
                        (imageView);
                leftGrooveView.addView(imageView);
                // Copied to a final local so each listener reads its own card's url when tapped.
                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e("Discover", "cccccccccc");
                        String url = block.lefttab.items.get(finalI).getUrl();
                        UrlJumpUtils.urlJump(pageUrl, context.get(), url);
                    }
                });
            }
            int rightWidth = (int) (block.righttab.scale * DensityUtil.getDisplyaMetrics(rightGrooveView.getContext()).widthPixels / block.total_scale);
            for (int i = 0; i < block.righttab.items.size(); i++) {
                ImageView imageView = new ImageView(itemView.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int diplay_width = block.righttab.items.get(i).width;
                int diplay_height = block.righttab.items.get(i).height;
                int height = (diplay_height * rightWidth / block.righttab.items.get(i).width);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                imageView.setLayoutParams(params);
                Glide.with(imageView.getContext()).load(block.righttab.items.get(i).getImage()).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into
                        (imageView);
                rightGrooveView.addView(imageView);
                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = block.righttab.items.get(finalI).getUrl();
                        UrlJumpUtils.urlJump(pageUrl, context.get(), url);
                    }
                });
            }
        }

        /**
         * Remaining seconds are end_time minus the adapter clock minus timer.current_time;
         * end_time 7200, current_time 0 and clock 3 give 7197, shown as 01:59:57.
         */
        @Override
        public void update(long currentTime) {
            long current = block.timer.end_time - currentTime - block.timer.current_time;
            setTimeInfo(current);
        }

        /**
         * A negative value is clamped so an expired timer shows 00:00:00. Hours are not capped at
         * 24, so 90000 seconds shows 25:00:00.
         */
        private void setTimeInfo(long time) {
            if (time < 0) {
                time = 0;
            }

            long secondStep = 60L;
            long minuteStep = 3600L;
            secondView.setText(String.format("%02d", time % secondStep));
            minuteView.setText(String.format("%02d", (time % minuteStep) / secondStep));
            hourView.setText(String.format("%02d", time / minuteStep));
        }

    }

    /**
     * One full-width cover image, used when a "cover" block has at most one card.
     */
    public class OneImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView arrowView;

        public OneImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            arrowView = (ImageView) itemView.findViewById(R.id.arrowView);
        }

        /**
         * An empty or null card list binds nothing, so the view keeps the previous bind's image.
         * The margin and the arrow follow the first card's flags.
         */
        public void setData(final DiscoverDataBean.Block block) {
            final List<Card> items = block.items;
            if (items != null && items.size() > 0) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageView.getLayoutParams());
                if (items.get(0).is_cover_gap_show){
                    layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(imageView.getContext(), 10));
                }else {
                    layoutParams.setMargins(0,0,0,0);
                }
                imageView.setLayoutParams(layoutParams);
                if (items.get(0).is_cover_arrow_show){
                    arrowView.setVisibility(View.VISIBLE);
                }else {
                    arrowView.setVisibility(View.GONE);
                }
                // When the bitmap arrives, the view height is set to keep its aspect ratio at full
                // screen width and stored in block.height; a bind whose view already has that
                // height skips the resize. A 750 by 300 bitmap on a 1080-pixel screen gets 432.
                // Returning false lets Glide still put the bitmap in the view.
                Glide.with(imageView.getContext()).load(items.get(0).image).asBitmap().placeholder(R.drawable.default_logo).error(R.drawable.default_logo).listener(new RequestListener<String, Bitmap>
                        () {
                    @Override
                    public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b, boolean b1) {
                        if (imageView.getHeight() != block.height) {
                            int height = bitmap.getHeight() * (DensityUtil.getDisplyaMetrics(imageView
                                    .getContext()).widthPixels) / bitmap.getWidth();
                            imageView.getLayoutParams().height = height;
                            block.height = height;
                            imageView.requestLayout();
                        }
                        return false;
                    }
                }).into(imageView);
                // A tap jumps with the first card's url and title.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Card item = items.get(0);
                        UrlJumpUtils.urlJump(pageUrl, v.getContext(), item.url, item.title);
                    }
                });
            }
        }
    }

    /**
     * Flash-sale row with its own one-second countdown instead of the adapter clock. endTime holds
     * the seconds left, and each tick also advances the block's now_time, so rebinding the same
     * block resumes from the same moment.
     */
    public static class PromotionHolder extends RecyclerView.ViewHolder {
        TextView hourView;
        TextView secondView;
        TextView minuteView;
        ImageView titleView;
        SquareHeightImageView goodsView;
        private Handler promotionHandler = new Handler();
        private long endTime = 0;
        /**
         * While time remains, each tick counts down and shows the value, then reposts and advances
         * now_time only if the hosting Activity is not finishing, which ends the loop when the
         * screen closes. At zero it rebinds the block, which selects the next sale window ending
         * after now_time, if any.
         */
        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (endTime > 0) {
                    endTime--;
                    setTimeInfo(endTime);
                    // The view's Context is cast to Activity, so this holder must be inflated in
                    // an Activity context.
                    if (!((Activity) (secondView
                            .getContext())).isFinishing()) {
                        promotionHandler.postDelayed(this, 1000);
                        block.setNow_time(block.getNow_time() + 1);
                    }
                } else {
                    initData(block);
                }
            }
        };
        private DiscoverDataBean.Block block;
        List<ImageView> imageViews = new ArrayList<>();
        int[] imageIds = new int[]{R.id.image1View, R.id.image2View, R.id.image3View, R.id.image4View};

        public PromotionHolder(View itemView) {
            super(itemView);
            hourView = (TextView) itemView.findViewById(R.id.hourView);
            secondView = (TextView) itemView.findViewById(R.id.secondView);
            minuteView = (TextView) itemView.findViewById(R.id.minuteView);
            titleView = (ImageView) itemView.findViewById(R.id.titleView);
            goodsView = (SquareHeightImageView) itemView.findViewById(R.id.goodsView);

            for (int i = 0; i < 4; i++) {
                ImageView imageView = (ImageView) itemView.findViewById(imageIds[i]);
                imageViews.add(imageView);
            }
        }

        /**
         * Uses the first limitedtime entry, in list order, whose end_time is after now_time; its
         * two images become the title and goods images and the countdown starts from the gap. With
         * now_time 1000 and entries ending at 900 and 1600, the second is chosen and 600 seconds
         * remain; no time text is set until the first tick, which shows 00:09:59.
         */
        public void initData(final DiscoverDataBean.Block block) {
            if (block == null || block.getLimitedtime() == null) {
                return;
            }
            LogUtils.e("TAG", "size = " + block.getLimitedtime()
                    .size());
            this.block = block;
            // Stays -1 when every entry has ended, which cancels the countdown below.
            long endTime = -1;
            for (int i = 0; i < block.getLimitedtime()
                    .size(); i++) {
                LogUtils.e("TAG", " current time = " + block.getNow_time());
                if (block.getNow_time() < block.getLimitedtime()
                        .get(i)
                        .getEnd_time()) {
                    endTime = block.getLimitedtime()
                            .get(i)
                            .getEnd_time() - block.getNow_time();
                    Glide.with(titleView.getContext()).load(block.getLimitedtime()
                            .get(i)
                            .getImage1()
                            .getImage()).into(titleView);
                    Glide.with(goodsView.getContext()).load(block.getLimitedtime()
                            .get(i)
                            .getImage2()
                            .getImage()).into(goodsView);
                    final int finalI1 = i;
                    // Title image taps: an "h5" url is recorded, tried with UrlJumpUtils and
                    // otherwise opened in the web view with spm added; a "native" url names the
                    // in-app screen to open.
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e("Discover", "55555555555");
                            String url = block.getLimitedtime()
                                    .get(finalI1)
                                    .getImage1()
                                    .getUrl();
                            if ("h5".equalsIgnoreCase(block.getLimitedtime()
                                    .get(finalI1)
                                    .getImage1()
                                    .getUrl_type())) {
                                if (!TextUtils.isEmpty(url)) {
                                    IncidentRecordUtils.recordIncidentNew(v.getContext(), "2", block.getLimitedtime()
                                            .get(finalI1)
                                            .getImage1()
                                            .getCoordinate());
                                    if (!new UrlJumpUtils().jump(v.getContext(), url)) {
                                        Intent intent = new Intent(v.getContext(), UrlWebViewActivity.class);
                                        intent.putExtra("url", url + "?spm=" + block.getLimitedtime()
                                                .get(finalI1)
                                                .getImage1()
                                                .getCoordinate());
                                        intent.putExtra("title", block.getLimitedtime()
                                                .get(finalI1)
                                                .getImage1()
                                                .getTitle());
                                        v.getContext()
                                                .startActivity(intent);
                                    }
                                }
                            } else if ("native".equalsIgnoreCase(block.getLimitedtime()
                                    .get(finalI1)
                                    .getImage1()
                                    .getUrl_type())) {
                                switch (url) {
                                    case "promotion":
                                        IncidentRecordUtils.recordIncidentNew(v.getContext(), "2",
                                                block.getLimitedtime()
                                                        .get(finalI1)
                                                        .getImage1()
                                                        .getCoordinate());
                                        Intent intent = new Intent(v.getContext(), PanicBuyingActivity.class);
                                        v.getContext()
                                                .startActivity(intent);
                                        break;

                                    case "activity":
                                        Intent intent2 = new Intent(v.getContext(), ShareEaringActivity.class);
                                        v.getContext()
                                                .startActivity(intent2);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }
                    });
                    // Same routing for the goods image, using the second image's url, type,
                    // coordinate and title.
                    goodsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e("Discover", "666666666");
                            String url = block.getLimitedtime()
                                    .get(finalI1)
                                    .getImage2()
                                    .getUrl();
                            if ("h5".equalsIgnoreCase(block.getLimitedtime()
                                    .get(finalI1)
                                    .getImage2()
                                    .getUrl_type())) {
                                if (!TextUtils.isEmpty(url)) {
                                    IncidentRecordUtils.recordIncidentNew(v.getContext(), "2", block.getLimitedtime()
                                            .get(finalI1)
                                            .getImage2()
                                            .getCoordinate());
                                    if (!new UrlJumpUtils().jump(v.getContext(), url)) {
                                        Intent intent = new Intent(v.getContext(), UrlWebViewActivity.class);
                                        intent.putExtra("url", url + "?spm=" + block.getLimitedtime()
                                                .get(finalI1)
                                                .getImage2()
                                                .getCoordinate());
                                        intent.putExtra("title", block.getLimitedtime()
                                                .get(finalI1)
                                                .getImage2()
                                                .getTitle());
                                        v.getContext()
                                                .startActivity(intent);
                                    }
                                }
                            } else if ("native".equalsIgnoreCase(block.getLimitedtime()
                                    .get(finalI1)
                                    .getImage2()
                                    .getUrl_type())) {
                                switch (url) {
                                    case "promotion":
                                        IncidentRecordUtils.recordIncidentNew(v.getContext(), "2",
                                                block.getLimitedtime()
                                                        .get(finalI1)
                                                        .getImage2()
                                                        .getCoordinate());
                                        Intent intent = new Intent(v.getContext(), PanicBuyingActivity.class);
                                        v.getContext()
                                                .startActivity(intent);
                                        break;

                                    case "activity":
                                        IncidentRecordUtils.recordIncidentNew(v.getContext(), "2",
                                                block.getLimitedtime()
                                                        .get(finalI1)
                                                        .getImage2()
                                                        .getCoordinate());
                                        Intent intent2 = new Intent(v.getContext(), ShareEaringActivity.class);
                                        v.getContext()
                                                .startActivity(intent2);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }
                    });
                    // Stops at the first open sale, so only one entry is bound.
                    break;
                }
            }
            // Up to four small images, bounded by both the card count and the four slots; slots
            // beyond the card count keep what they showed before.
            if (block.items != null) {
                for (int i = 0; i < block.items.size() && i < imageViews.size(); i++) {
                    Glide.with(imageViews.get(i)
                            .getContext()).load(block.items.get(i).image)
                            .into(imageViews.get(i));
                    final int finalI = i;
                    imageViews.get(i)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LogUtils.e("Discover", "777777777");
                                    String url = block.items.get(finalI).url;
                                    if ("h5".equalsIgnoreCase(block.items.get(finalI).url_type)) {
                                        if (!TextUtils.isEmpty(url)) {
                                            IncidentRecordUtils.recordIncidentNew(v.getContext(), "2", block.items.get(finalI).coordinate);
                                            if (!new UrlJumpUtils().jump(v.getContext(), url)) {
                                                Intent intent = new Intent(v.getContext(), UrlWebViewActivity.class);
                                                intent.putExtra("url", url + "?spm=" +block.items.get(finalI).coordinate);
                                                intent.putExtra("title", block.items.get(finalI).title);
                                                v.getContext()
                                                        .startActivity(intent);
                                            }
                                        }
                                    } else if ("native".equalsIgnoreCase(block.items.get(finalI).url_type)) {
                                        switch (url) {
                                            case "promotion":
                                                IncidentRecordUtils.recordIncidentNew(v.getContext(), "2", block.items.get(finalI).coordinate);
                                                Intent intent = new Intent(v.getContext(), PanicBuyingActivity.class);
                                                v.getContext()
                                                        .startActivity(intent);
                                                break;

                                            case "activity":
                                                IncidentRecordUtils.recordIncidentNew(v.getContext(), "2", block.items.get(finalI).coordinate);
                                                Intent intent2 = new Intent(v.getContext(), ShareEaringActivity.class);
                                                v.getContext()
                                                        .startActivity(intent2);
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                }
                            });
                }
            }
            // A new countdown replaces any pending one from an earlier bind; with no open sale,
            // pending ticks are only cancelled.
            if (endTime > 0) {
                this.endTime = endTime;
                promotionHandler.removeCallbacksAndMessages(null);
                promotionHandler.postDelayed(runnable, 1000);
            } else {
                promotionHandler.removeCallbacksAndMessages(null);
            }
        }

        /**
         * Splits seconds into hours, minutes and seconds; 3725 shows 01:02:05.
         */
        private void setTimeInfo(long time) {
            secondView.setText(String.format("%02d", time % 60));
            minuteView.setText(String.format("%02d", (time % 3600) / 60));
            hourView.setText(String.format("%02d", (time / 3600)));
        }
    }

    /**
     * Row of weighted image columns with optional captions below; both layouts are emptied and
     * refilled on each bind.
     */
    public class BuyOverSeasHolder extends RecyclerView.ViewHolder {
        LinearLayout imageLayout;
        LinearLayout textLayout;

        public BuyOverSeasHolder(View itemView) {
            super(itemView);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.imageLayout);
            textLayout = (LinearLayout) itemView.findViewById(R.id.textLayout);
        }

        public void initData(final DiscoverDataBean.Block block) {
            imageLayout.removeAllViews();
            textLayout.removeAllViews();
            // A height cached in block.height by an earlier load is reused; otherwise the row
            // starts at 50 dp until the first image arrives.
            if (block.height > 0) {
                imageLayout.getLayoutParams().height = block.height;
            } else {
                imageLayout.getLayoutParams().height = DensityUtil.dip2px(itemView.getContext(), 50);
            }
            if (block == null || block.items == null) {
                return;
            }
            for (int i = 0; i < block.items.size(); i++) {
                final ImageView imageView = new ImageView(itemView.getContext());
                TextView textView = new TextView(itemView.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                // The same params object serves the image and its caption, so both get the card's
                // scale as weight and their columns line up.
                LinearLayout.LayoutParams layoutParams = new
                        LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
                        block.items.get(i).scale);
                imageView.setLayoutParams(layoutParams);
                imageLayout.addView(imageView);
                textView.setLayoutParams(layoutParams);
                textView.setTextSize(14);
                textView.setTextColor(textView.getResources().getColor(R.color.black));
                textView.setTextIsSelectable(true);
                textLayout.addView(textView);
                Glide.with(imageView.getContext())
                        .load(block.items.get(i).image)
                        .asBitmap()
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b,
                                                           boolean b1) {
                                // Only the first loaded image sets the row height, from its aspect
                                // ratio at the view's measured width, and caches it in the block;
                                // later loads keep that height. CENTER is replaced by CENTER_CROP
                                // once an image is ready.
                                if (block.height <= 0) {
                                    int height = bitmap.getHeight() * imageView.getWidth() / bitmap.getWidth();
                                    imageLayout.getLayoutParams().height = height;

                                    block.height = height;
                                    imageLayout.requestLayout();
                                    itemView.requestLayout();
                                }
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }).into(imageView);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                if (TextUtils.isEmpty(block.items.get(i).intro)) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setText(block.items.get(i).intro);
                }
                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = block.items.get(finalI).url;
                        UrlJumpUtils.urlJump(pageUrl, context.get(), url);
                    }
                });
            }
        }
    }

    /**
     * Headline marquee with a check-in button; as a static class it uses only its own views and
     * their Contexts.
     */
    public static class NoticeHolder extends RecyclerView.ViewHolder {

        protected MyTitleViewFlipper marqueeTitle;
        TextView checkinView;

        public NoticeHolder(View itemView) {
            super(itemView);
            marqueeTitle = (MyTitleViewFlipper) itemView.findViewById(R.id.marquee_title);
            checkinView = (TextView) itemView.findViewById(R.id.checkinView);
            checkinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When jumpLogin returns true the check-in is skipped; otherwise the tap is
                    // recorded and the request is sent.
                    if (JumpLoginUtils.jumpLogin(v.getContext())) {
                        return;
                    }
                    IncidentRecordUtils.recordIncidentNew(v.getContext(), "2", "6.16.2");
                    checkin();
                }
            });
        }

        /**
         * POSTs the stored access token to the check-in endpoint. A ret of 0 marks the button
         * activated and shows a success toast with unicon_per_checkin; any other ret shows the
         * server's message. The response listener is attached after the send call.
         */
        private void checkin() {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", SPHelper.getAccess_token());
            GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(itemView.getContext());
            gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_CHECKIN, CheckinBaseBean.class, params, true, null);
            gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                @Override
                public void onSuccess(Object result) {
                    if (result != null && result instanceof CheckinBaseBean) {
                        CheckinBaseBean checkinBaseBean = (CheckinBaseBean) result;
                        if (checkinBaseBean.getRet() == 0) {
                            checkinView.setActivated(true);
                            Toast.makeText(itemView.getContext(), "签到成功，获得" + checkinBaseBean.getData().getUnicon_per_checkin() + "分享币", Toast
                                    .LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(itemView.getContext(), checkinBaseBean.getData().getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {

                }
            });
        }

        /**
         * A null block hides the marquee and leaves the check-in state alone; otherwise the
         * activated state mirrors block.isCheckin and the marquee follows the TitleHolder rule.
         */
        public void initData(final DiscoverDataBean.Block block) {
            if (block == null) {
                marqueeTitle.clearAnimation();
                marqueeTitle.removeAllViews();
                marqueeTitle.setClickable(false);
                marqueeTitle.setVisibility(View.INVISIBLE);
                return;
            }
            if (block.isCheckin()) {
                checkinView.setActivated(true);
            } else {
                checkinView.setActivated(false);
            }
            if (block.getScroller().size() > 0) {
                marqueeTitle.setVisibility(View.VISIBLE);
                marqueeTitle.removeAllViews();
                marqueeTitle.setScrollers(block.getScroller());
                marqueeTitle.setView(0, 0);
                marqueeTitle.setInAnimation(itemView.getContext(), R.anim.push_up_in);
                marqueeTitle.setOutAnimation(itemView.getContext(), R.anim.push_up_out);
                marqueeTitle.startFlipping();
                marqueeTitle.setClickable(true);
            } else {
                marqueeTitle.clearAnimation();
                marqueeTitle.removeAllViews();
                marqueeTitle.setClickable(false);
                marqueeTitle.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Flipper that rotates the education items every 5000 ms with fades; binding can also trigger
     * the one-time guide and tip callbacks.
     */
    public class EducationHolder extends RecyclerView.ViewHolder {
        AdapterViewFlipper adapterViewFlipper;
        EducationAdapter educationAdapter;
        View itemView;
        private Map<String, DiscoverDataBean.Block> holderMap;

        public EducationHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            adapterViewFlipper = (AdapterViewFlipper) itemView.findViewById(R.id.adapterViewFlipper);
            adapterViewFlipper.setOutAnimation(itemView.getContext(), R.animator.fade_out);
            adapterViewFlipper.setInAnimation(itemView.getContext(), R.animator.fade_in);
            adapterViewFlipper.setAutoStart(true);
            adapterViewFlipper.startFlipping();
            adapterViewFlipper.setFlipInterval(5000);
        }

        /**
         * holderMap keeps the last bound block under "curBlock"; binding that same instance again
         * returns early, so scrolling back does not rebuild the flipper and reset its position.
         * The guide and the tip each fire at most once per adapter, and only while the matching
         * close flag in SPHelper is unset.
         */
        public void initData(DiscoverDataBean.Block block) {
            if (holderMap == null) {
                holderMap = new HashMap<>();
            }
            DiscoverDataBean.Block curBlock = holderMap.get("curBlock");
            if (curBlock == block) {
                return;
            }
            if (!isShowGuide && !SPHelper.isCloseEducationGuide()) {
                getEducationLocation(itemView);
                isShowGuide = true;
            }
            if (!isShowDesc && !SPHelper.isCloseTips() && block.config != null) {
                getEducationTipsLocation(itemView, block.config.rebate_desc);
                isShowDesc = true;
            }
            if (block == null) {
                return;
            }
            // A new adapter for each new block restarts the flipper at its first item.
            educationAdapter = new EducationAdapter(itemView.getContext(), block.items);
            adapterViewFlipper.setAdapter(educationAdapter);
            holderMap.put("curBlock",block);
        }
    }

    public static class UnKnowHolder extends RecyclerView.ViewHolder {

        public UnKnowHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Sets the clock the listeners receive, resets the tick count and restarts the ticker, so the
     * next tick, a second later, delivers nowTime + 1.
     */
    public void initListener(long nowTime) {
        this.nowTime = nowTime;
        timeCount = 0;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Stops the adapter ticker and unregisters every listener. PromotionHolder instances run their
     * own Handler, whose pending ticks are also cleared here.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        for (PromotionHolder promotionHolder : promotionHolders) {
            promotionHolder.promotionHandler.removeCallbacksAndMessages(null);
        }
        // Removes from the end so no remaining element shifts during the loop.
        for (int i = timeUpdateListeners.size() - 1; i >= 0; i--) {
            timeUpdateListeners.remove(i);
        }
    }

    /**
     * Receives the adapter clock once per second on the ticker's thread.
     */
    public static interface TimeUpdateListener {

        public void update(long currentTime);

    }

    /**
     * Ids follow position, so an item's id changes when rows are inserted before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends to the shared list and notifies only the new range: ten existing blocks plus five
     * new ones report an insertion at positions 10 to 14. Does nothing when the adapter was given
     * a null list.
     */
    public void addAll(List<DiscoverDataBean.Block> blocks) {
        if (this.blocks == null) {
            return;
        }
        int index = this.blocks.size();
        this.blocks.addAll(blocks);
        notifyItemRangeInserted(index, blocks.size());
    }

    /**
     * Empties the shared list and refreshes every row; with no blocks getItemCount drops to zero,
     * footer included.
     */
    public void clearAll() {
        if (this.blocks == null) {
            return;
        }
        this.blocks.clear();
        notifyDataSetChanged();
    }


    /**
     * showTips gets the education row's top within the list and its rebate description; showGuide
     * gets the row's top in the window minus the status bar height.
     */
    public interface EducationTipsCallback {
        void showTips(int height, String desc);

        void showGuide(int height);
    }

    /**
     * Raised by any LimitTimeBuyModuleHolder and forwarded through the listener set by
     * setOnItemTimeOverListener.
     */
    public interface OnItemTimeOverListener {
        void onItemTimeOver();
    }
}
