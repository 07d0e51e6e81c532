/*
 * Turns a list of TopicParam sections into RecyclerView rows, one row per section. getItemViewType
 * maps each section's type string to an int, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder picks the binding by the holder's class and passes it the whole section or its
 * items list. The holders declared here fill their views from TopicItem fields, load images with
 * Glide and send taps to UrlJumpUtils.urlJump. The non-static holders use the adapter's weak
 * context, the zhuan_url share image, setLabelData and dp2px directly. PromotionHolder is static
 * and runs its own once-a-second countdown on a Handler.
 */
package com.branebex.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.adapter.holder.ItemTimeLimitHolder;
import com.branebex.mall.adapter.holder.NativeCatesHolder;
import com.branebex.mall.adapter.holder.ParticularItemHolder;
import com.branebex.mall.adapter.holder.TopicBannerHolder;
import com.branebex.mall.adapter.holder.TopicPictureNativeHolder;
import com.branebex.mall.bean.TopicItem;
import com.branebex.mall.bean.TopicParam;
import com.branebex.mall.utils.LoadImgUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.SquareImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
* 专题适配器
*/
public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //一张图片有接的那种 imagetab
    private static int ITEM_IMAGE_TAB = 0;
    //左右一张图 goods_one   正常尺寸的
    private static int ITEM_GOODS_ONE = 1;
    //左右两张图2   正方形的
    private static int ITEM_GOODS_TOW = 2;
    //文字链3
    private static int ITEM_TEXT_TAB = 4;
    // 技能专享带力量
    private static int ITEM_GOODS_ONE_POWER = 5;
    //倒计时
    private static int ITEM_TIMER = 6;
    /**
     * These four view types have no case in getItemViewType.
     */
    private static int ITEM_NAVIGATION = 7;
    private static int ITEM_CATES = 8;
    private static int ITEM_NATIVE = 9;
    private static int ITEM_BANNER = 10;
    //图片圖生活
    private static int DISCOVER_TYPE_PICTURE_NATIVE = 11;
    //极限拼 限量购
    private static int ITEM_TIME_LIMIT = 12;
    //闪购
    private static int ITEM_FLASH_PRICE = 13;
    /**
     * Holds the caller's list itself rather than a copy, so later changes the caller makes to it
     * appear on the next bind or notify.
     */
    public List<TopicParam> topicParams;
    /**
     * Held weakly so the adapter does not keep the context alive. Every use calls get() without a
     * null check, so the context must outlive the adapter's use.
     */
    private WeakReference<Context> context;
    /**
     * Image URL loaded into the share icons of goods rows.
     */
    private String zhuan_url;
    //FROM
    public String pageUrl;


    public TopicAdapter(Context context, List<TopicParam> topicParams,String pageUrl) {
        this.topicParams = topicParams;
        this.pageUrl = pageUrl;
        this.context = new WeakReference<Context>(context);
        // Read once at construction, falling back to the built-in image URL when nothing is stored
        // under "zhuan". A value stored later is not picked up by this adapter.
        zhuan_url = SPHelper.getStringValue("zhuan", "http://cdn.shop.example/assets/img/mine/zhuan.png?v=0.2");
    }

    /**
     * Replaces the whole list and redraws every row. There is no per-item diff, so open countdowns
     * and label strips are all rebound.
     */
    public void update(List<TopicParam> topicParams) {
        this.topicParams = topicParams;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null topicParams throws here, so the list must be set before the RecyclerView queries
        // the adapter.
        return topicParams.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null type makes the string switch throw a NullPointerException, so every section needs
        // a type.
        String type = topicParams.get(position).type;
        int viewType = -1;
        switch (type) {
            case "imagetab":
                viewType = ITEM_IMAGE_TAB;
                break;
            case "goods_one":
                viewType = ITEM_GOODS_ONE;
                break;
            case "goods_tow":
                viewType = ITEM_GOODS_TOW;
                break;
            case "texttab":
                viewType = ITEM_TEXT_TAB;
                break;
            case "goods_one_power":
                viewType = ITEM_GOODS_ONE_POWER;
                break;
            case "goods_timelimit":
                viewType = ITEM_TIME_LIMIT;
                break;
            case "flashPrice":
                viewType = ITEM_FLASH_PRICE;
                break;
            case "native":
                viewType = ITEM_NATIVE;
                break;
            case "timer":
                viewType = ITEM_TIMER;
                break;
            case "picturenative":
                viewType = DISCOVER_TYPE_PICTURE_NATIVE;
                break;
            case "banner":
                viewType = ITEM_BANNER;
                break;
            // Any unknown type string, for example "video", becomes -1 and is shown with the
            // unknow_holder layout.
            default:
                viewType = -1;
        }
        return viewType;
    }

    /**
     * The view type from getItemViewType selects the layout and holder class. Anything not
     * matched, including -1, falls to UnKnowHolder. Views are inflated with parent's context and
     * attachToRoot false, because RecyclerView adds them itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_IMAGE_TAB) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_imagetab, parent, false);
            return new ImageTabHolder(view);
        } else if (viewType == ITEM_GOODS_ONE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_one_goods, parent, false);
            return new GoodsHolder(view);
        } else if (viewType == ITEM_GOODS_TOW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_two_goods, parent, false);
            return new TwoGoodsHolder(view);
        } else if (viewType == ITEM_TIME_LIMIT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_limit, parent, false);
            return new ItemTimeLimitHolder(view, parent.getContext());
        } else if (viewType == ITEM_TEXT_TAB) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_texttab, parent, false);
            return new TextTabHolder(view);
        } else if (viewType == ITEM_GOODS_ONE_POWER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_goods_power, parent, false);
            return new GoodsPowerHolder(view);
        } else if (viewType == ITEM_NATIVE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cates, parent, false);
            return new NativeCatesHolder(view);
        } else if (viewType == DISCOVER_TYPE_PICTURE_NATIVE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_native_holder, parent, false);
            return new TopicPictureNativeHolder(view);
        }   else if (viewType == ITEM_FLASH_PRICE) {
            // The flash-price row has no layout file: a full-width, wrap-height LinearLayout is
            // built here with the adapter's context, and ParticularItemHolder fills it.
            View view = new LinearLayout(context.get());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ParticularItemHolder(view, context.get());
        } else if (viewType == ITEM_BANNER) {
            // The banner holder builds its own view; pageUrl is passed through to it.
            return TopicBannerHolder.getHolder(context.get(), parent,pageUrl);
        } else if (viewType == ITEM_TIMER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_timer, parent, false);
            return new PromotionHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unknow_holder, parent, false);
            return new UnKnowHolder(view);
        }
    }

    /**
     * Chooses the binding by the holder's class rather than by view type, and UnKnowHolder matches
     * no branch, so its rows stay as inflated. Most holders get only the section's items list.
     * ItemTimeLimitHolder, ParticularItemHolder and NativeCatesHolder get the whole TopicParam,
     * and NativeCatesHolder also gets its position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // setIsRecyclable(false) on the single-goods and power rows keeps RecyclerView from
        // reusing those holders for other positions. PromotionHolder reads items.get(0), so a
        // timer section with an empty items list throws IndexOutOfBoundsException.
        if (holder instanceof ImageTabHolder) {
            ((ImageTabHolder) holder).setData(topicParams.get(position).items);
        } else if (holder instanceof GoodsHolder) {
            ((GoodsHolder) holder).setData(topicParams.get(position).items);
            //回收
            holder.setIsRecyclable(false);
        } else if (holder instanceof TwoGoodsHolder) {
            ((TwoGoodsHolder) holder).setData(topicParams.get(position).items);
        } else if (holder instanceof ItemTimeLimitHolder) {
            ((ItemTimeLimitHolder) holder).setData(topicParams.get(position));
        } else if (holder instanceof TextTabHolder) {
            ((TextTabHolder) holder).setData(topicParams.get(position).items);
        } else if (holder instanceof GoodsPowerHolder) {
            ((GoodsPowerHolder) holder).setData(topicParams.get(position).items);
            //回收
            holder.setIsRecyclable(false);
        } else if (holder instanceof ParticularItemHolder) {
            ((ParticularItemHolder) holder).setData(topicParams.get(position));
        } else if (holder instanceof NativeCatesHolder) {
            ((NativeCatesHolder) holder).setData(topicParams.get(position), position);
        } else if (holder instanceof TopicPictureNativeHolder) {
            ((TopicPictureNativeHolder) holder).initData(topicParams.get(position).items);
        } else if (holder instanceof TopicBannerHolder) {
            ((TopicBannerHolder) holder).setData(topicParams.get(position).items);
        } else if (holder instanceof PromotionHolder) {
            ((PromotionHolder) holder).initData(topicParams.get(position).items.get(0));
        }
    }

    /**
     * Placeholder holder for view types the adapter does not recognise; it is never bound.
     */
    class UnKnowHolder extends RecyclerView.ViewHolder {

        public UnKnowHolder(View view) {
            super(view);
        }
    }


    //一行等分的图片
    public class ImageTabHolder extends RecyclerView.ViewHolder {
        /**
         * Created once per holder around ll_parent and reused for every image this holder loads.
         */
        LoadImgUtils loadImgUtils;
        LinearLayout ll_parent;

        public ImageTabHolder(View view) {
            super(view);
            ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
            loadImgUtils = new LoadImgUtils(context.get(), ll_parent);
        }

        /**
         * Rebuilds the row on every bind: one ImageView per item, each with weight 1 and width 0.
         * For example, three items each get a third of ll_parent's width. An empty list leaves the
         * row empty.
         */
        public void setData(List<TopicItem> list) {
            // Clearing first is required because a reused holder still contains the ImageViews
            // from its previous bind.
            ll_parent.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                final ImageView imageview = new ImageView(context.get());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                // Copied into a final local so each click listener keeps its own item's url rather
                // than reading the list at click time.
                final String jumpurl = list.get(i).url;
                imageview.setLayoutParams(layoutParams);
                imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlJumpUtils.urlJump(context.get(), jumpurl);

                    }
                });
                //添加上去
                ll_parent.addView(imageview);
                int width = context.get().getResources().getDisplayMetrics().widthPixels;
                //加载图片
                loadImgUtils.loadImgAndUpdateImageView(list.get(i).image, imageview);
            }
        }
    }

    //单张正常尺寸
    public class GoodsHolder extends RecyclerView.ViewHolder {
        /**
         * Filled in by ButterKnife.bind in the constructor, so these fields are non-null only
         * after that call returns.
         */
        @BindView(R.id.text_product_title)
        TextView text_product_title;
        @BindView(R.id.text_price)
        TextView text_price;
        @BindView(R.id.text_market_price)
        TextView text_market_price;
        @BindView(R.id.text_share_price)
        TextView text_share_price;
        @BindView(R.id.img_share)
        ImageView img_share;
        @BindView(R.id.img_product_logo)
        RoundedImageView img_product_logo;
        @BindView(R.id.goodsIdentify)
        LinearLayout goodsIdentify;
        @BindView(R.id.ll_good)
        View ll_good;

        /**
         * setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing is
         * switched back on afterwards to keep the struck-through market price smooth.
         */
        public GoodsHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
            //设置画线
            text_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中间横线
            //设置抗锯齿
            text_market_price.getPaint().setAntiAlias(true);
        }

        //设置数据
        public void setData(final List<TopicItem> list) {
            // Only the first item is shown. With an empty list nothing is changed, so the views
            // keep the layout's defaults.
            if (list.size() > 0) {
                final String jumpurl = list.get(0).goods_url;
                //加载赚图片
                if (!TextUtils.isEmpty(zhuan_url)) {
                    // The share icon is skipped when the stored URL is empty, so img_share then
                    // keeps whatever the layout gives it.
                    Glide.with(context.get()).load(zhuan_url).into(img_share);
                }
                text_product_title.setText(list.get(0).name);
                text_price.setText("¥" + list.get(0).price);
                text_market_price.setText("¥" + list.get(0).market_price);
                text_share_price.setText(list.get(0).fencheng);
                Glide.with(context.get()).load(list.get(0).img)
                        .asBitmap()
                        .placeholder(R.drawable.default_logo)
                        .error(R.drawable.default_logo)
                        .into(img_product_logo);
                // The whole ll_good area opens the first item's goods_url through UrlJumpUtils.
                ll_good.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlJumpUtils.urlJump(context.get(), jumpurl);
                    }
                });
                //添加角标
                goodsIdentify.removeAllViews();
                // setLabelData only appends label images, so the removeAllViews call just before
                // it is what keeps labels from piling up.
                setLabelData(list.get(0).label_details, goodsIdentify);

            }
        }
    }

    //一行两个的
    class TwoGoodsHolder extends RecyclerView.ViewHolder {
        /**
         * Holds two product slots; fields ending in 2, plus goodsTwoIdentify and ll_good2, belong
         * to the second one.
         */
        @BindView(R.id.text_product_title)
        TextView text_product_title;
        @BindView(R.id.text_price)
        TextView text_price;
        @BindView(R.id.text_market_price)
        TextView text_market_price;
        @BindView(R.id.text_share_price)
        TextView text_share_price;
        @BindView(R.id.img_share)
        ImageView img_share;
        @BindView(R.id.img_product_logo)
        SquareImageView img_product_logo;
        @BindView(R.id.goodsIdentify)
        LinearLayout goodsIdentify;

        @BindView(R.id.text_product_title2)
        TextView text_product_title2;
        @BindView(R.id.text_price2)
        TextView text_price2;
        @BindView(R.id.text_market_price2)
        TextView text_market_price2;
        @BindView(R.id.text_share_price2)
        TextView text_share_price2;
        @BindView(R.id.img_share2)
        ImageView img_share2;
        @BindView(R.id.img_product_logo2)
        SquareImageView img_product_logo2;
        @BindView(R.id.goodsTwoIdentify)
        LinearLayout goodsTwoIdentify;
        @BindView(R.id.ll_good1)
        View ll_good1;
        @BindView(R.id.ll_good2)
        View ll_good2;

        /**
         * Both market-price paints get the same strike-through and anti-alias treatment, because
         * setFlags clears the anti-alias flag. Both share icons are resized through UIResize.
         */
        public TwoGoodsHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            //设置画线
            text_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中间横线
            //设置抗锯齿
            text_market_price.getPaint().setAntiAlias(true);
            //大小设置
            UIResize.setLinearResizeUINew3(img_share, 20, 20);
            //设置画线
            text_market_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中间横线
            //设置抗锯齿
            text_market_price2.getPaint().setAntiAlias(true);
            //大小设置
            UIResize.setLinearResizeUINew3(img_share2, 20, 20);
        }

        //设置数据
        public void setData(List<TopicItem> items) {
            //移除角标
            goodsIdentify.removeAllViews();
            // Both label strips are emptied before the size checks, so even an empty list clears
            // labels left from an earlier bind.
            goodsTwoIdentify.removeAllViews();
            // Only the first slot is filled when there is one item; the second slot is filled only
            // when the list has exactly two items.
            if (items.size() >= 1) {
                if (items.size() >= 1) {
                    Glide.with(context.get()).load(zhuan_url).into(img_share);
                    // Unlike GoodsHolder, this loads zhuan_url without checking for an empty
                    // value.
                    final String jumpurl = items.get(0).goods_url;
                    text_product_title.setText(items.get(0).name);
                    text_price.setText("¥" + items.get(0).price);
                    text_market_price.setText("¥" + items.get(0).market_price);
                    text_share_price.setText(items.get(0).fencheng);
                    Glide.with(context.get()).load(items.get(0).img).placeholder(R.drawable.default_icon)
                            .error(R.drawable.default_icon)
                            .into(img_product_logo);
                    ll_good1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UrlJumpUtils.urlJump(context.get(), jumpurl);

                        }
                    });
                    //设置角标
                    setLabelData(items.get(0).label_details, goodsIdentify);


                }
                // The second item is read only here, at index 1, so lists of other sizes never
                // touch it.
                if (items.size() == 2) {
                    Glide.with(context.get()).load(zhuan_url).into(img_share2);
                    final String jumpurl = items.get(1).goods_url;
                    text_product_title2.setText(items.get(1).name);
                    text_price2.setText("¥" + items.get(1).price);
                    text_market_price2.setText("¥" + items.get(1).market_price);
                    text_share_price2.setText(items.get(1).fencheng);
                    Glide.with(context.get()).load(items.get(1).img).placeholder(R.drawable.default_icon)
                            .error(R.drawable.default_icon)
                            .into(img_product_logo2);
                    ll_good2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UrlJumpUtils.urlJump(context.get(), jumpurl);
                        }
                    });

                    setLabelData(items.get(1).label_details, goodsTwoIdentify);

                }
                // For one item the second slot is hidden with INVISIBLE, which keeps its space in
                // the layout. Its listener is dropped so it no longer holds a url from an earlier
                // two-item bind. Two or more items make it visible again.
                if (items.size() < 2) {
                    ll_good2.setVisibility(View.INVISIBLE);
                    ll_good2.setOnClickListener(null);
                } else {
                    ll_good2.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    //设置角标信息

    private void setLabelData(List<TopicItem.LabelEntity> label_details, LinearLayout goodsIdentify) {
        // Appends one label image per entry to the given strip without clearing it first, so
        // callers must call removeAllViews beforehand. A null list adds nothing.
        if (label_details != null) {
            for (int i = 0; i < label_details.size(); i++) {
                ImageView imageView = new ImageView(context.get());
                Glide.with(context.get()).load(label_details.get(i).image).centerCrop().into(imageView);
                // Each label is 15 dp wide and 30 dp high with a 5 dp right margin, converted
                // through dp2px. On a density of 2.0 that is 30 by 60 px with a 10 px margin.
                LinearLayout.LayoutParams linearLayoutParam = new LinearLayout
                        .LayoutParams(dp2px(15F), dp2px(30F));
                linearLayoutParam.setMargins(0, 0, dp2px(5F), 0);
                imageView.setLayoutParams(linearLayoutParam);
                goodsIdentify.addView(imageView);
                // The strip's gravity follows each label's align in turn, so the last label with
                // "right" or "left" decides it. Other values leave it unchanged. A null align
                // throws a NullPointerException.
                if (label_details.get(i).align.equals("right")) {
                    goodsIdentify.setGravity(Gravity.RIGHT);
                } else if (label_details.get(i).align.equals("left")) {
                    goodsIdentify.setGravity(Gravity.LEFT);
                }
            }
        }
    }


    //单个商品带卖点和抢购进度
    class GoodsPowerHolder extends RecyclerView.ViewHolder {
        /**
         * Bound by ButterKnife.bind in the constructor; the ll_text rows and their tv_maidian
         * views come in three matching pairs.
         */
        @BindView(R.id.iv_goods)
        ImageView iv_goods;
        @BindView(R.id.goodsIdentify)
        LinearLayout goodsIdentify;
        @BindView(R.id.tv_maidian)
        TextView tv_maidian;
        @BindView(R.id.text_price)
        TextView text_price;
        @BindView(R.id.text_market_price)
        TextView text_market_price;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_yiqianggou)
        TextView tv_yiqianggou;
        @BindView(R.id.ll_text)
        View ll_text;
        @BindView(R.id.ll_text2)
        View ll_text2;
        @BindView(R.id.tv_maidian2)
        TextView tv_maidian2;
        @BindView(R.id.ll_text3)
        View ll_text3;
        @BindView(R.id.tv_maidian3)
        TextView tv_maidian3;

        /**
         * Parallel lists: index i holds the row container and the text view for the i-th selling
         * point, filled in the constructor once binding has set the fields.
         */
        List<View> ll_text_list = new ArrayList<>();
        List<TextView> tv_maidian_list = new ArrayList<>();

        public GoodsPowerHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            //设置画线
            text_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中间横线
            //设置抗锯齿
            text_market_price.getPaint().setAntiAlias(true);
            ll_text_list.add(ll_text);
            ll_text_list.add(ll_text2);
            ll_text_list.add(ll_text3);

            tv_maidian_list.add(tv_maidian);
            tv_maidian_list.add(tv_maidian2);
            tv_maidian_list.add(tv_maidian3);

        }

        //设置数据
        public void setData(List<TopicItem> items) {
            // Only the first item is shown; an empty list leaves the row unchanged.
            if (items.size() > 0) {
                TextUtils.isEmpty(zhuan_url);
                // Final so the click listener below can read it.
                final TopicItem topicItem = items.get(0);
                //设置卖点
                for (int i = 0; i < topicItem.sell_content.size(); i++) {
                    // Selling point i goes to slot i and shows that slot. More than three entries
                    // throws IndexOutOfBoundsException. Slots beyond the list's size keep whatever
                    // visibility they had before, because nothing here hides them.
                    tv_maidian_list.get(i).setText(topicItem.sell_content.get(i).content);
                    ll_text_list.get(i).setVisibility(View.VISIBLE);
                }
                text_price.setText("¥" + topicItem.price);
                text_market_price.setText("¥" + topicItem.market_price);
                tv_title.setText(topicItem.name);
                // per is shown as a percentage, for example per 45 gives "已抢购45%".
                tv_yiqianggou.setText("已抢购" + topicItem.per + "%");
                Glide.with(context.get()).load(items.get(0).img).placeholder(R.drawable.default_logo)
                        .error(R.drawable.default_logo)
                        .into(iv_goods);
                //点击
                itemView.setOnClickListener(new View.OnClickListener() {
                    // The whole row opens the first item's goods_url.
                    @Override
                    public void onClick(View v) {
                        UrlJumpUtils.urlJump(context.get(), topicItem.goods_url);
                    }
                });
                // Cleared first because setLabelData only appends label images.
                goodsIdentify.removeAllViews();
                setLabelData(items.get(0).label_details, goodsIdentify);

            }
        }
    }

    //文字分割线
    class TextTabHolder extends RecyclerView.ViewHolder {
        /**
         * Rebuilt on each bind with one equal-width TextView per item.
         */
        LinearLayout ll_text_line;

        public TextTabHolder(View view) {
            super(view);
            ll_text_line = (LinearLayout) view.findViewById(R.id.ll_text_line);
        }

        public void setData(List<TopicItem> items) {
            ll_text_line.removeAllViews();
            // Each item becomes a TextView with weight 1 and width 0, so four items each take a
            // quarter of the line. The text is centred horizontally and tapping it opens that
            // item's url.
            for (int i = 0; i < items.size(); i++) {
                final TextView textView = new TextView(context.get());
                final String jumpurl = items.get(i).url;
                final String url_type = items.get(i).url_type;
                final String title = items.get(i).title;
                final String coordinate = items.get(i).coordinate;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                textView.setText(items.get(i).text);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTextColor(context.get().getResources().getColor(R.color.black_other));
                textView.setLayoutParams(layoutParams);
                ll_text_line.addView(textView);


                //点击事件
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlJumpUtils.urlJump(context.get(), jumpurl);
                    }
                });

            }
        }
    }

    /**
     * Converts dp to whole pixels with the context's display density, dropping the fraction. For
     * example, 15 dp at density 2.75 is 41.25, which becomes 41 px.
     */
    public int dp2px(float dp) {
        float density = context.get().getResources().getDisplayMetrics().density;
        return ((int) (dp * density));
    }

    /**
     * Shows a countdown to the item's end_time as hours, minutes and seconds, one tick per second.
     * The holder is static, so it uses only its own fields and the item it was given.
     */
    public static class PromotionHolder extends RecyclerView.ViewHolder {
        /**
         * A Handler created with no arguments uses the Looper of the thread that builds the
         * holder, so the ticks run on that thread, which also owns the views.
         */
        private Handler promotionHandler = new Handler();
        /**
         * Seconds still to count down; run decrements it and setTimeInfo splits it into hours,
         * minutes and seconds.
         */
        private long endTime = 0L;
        private TopicItem item;
        /**
         * Each tick takes one second off, redraws, then posts itself again one second later while
         * the Activity is alive. When endTime is already 0, it calls initData again, which stops
         * the countdown if current_time has reached end_time.
         */
        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (endTime > 0) {
                    endTime--;
                    setTimeInfo(endTime);
                    // The holder's view must have been inflated with an Activity context, or this
                    // cast throws. Once the Activity is finishing or destroyed, the tick is not
                    // posted again and the countdown stops.
                    Activity activity = (Activity) secondView.getContext();
                    if (!activity.isFinishing() && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                        promotionHandler.postDelayed(this, 1000);
                        // Advancing the item's own current_time with each tick means a later
                        // initData with the same item restarts from the remaining time rather than
                        // the original.
                        item.current_time += 1;
                    }
                } else {
                    initData(item);
                }
            }
        };
        //时间显示的控件
        TextView hourView;
        TextView secondView;
        TextView minuteView;

        /**
         * The three time views must exist in item_topic_timer, since setTimeInfo uses them without
         * a null check.
         */
        public PromotionHolder(View view) {
            super(view);
            hourView = (TextView) view.findViewById(R.id.hourView);
            secondView = (TextView) view.findViewById(R.id.secondView);
            minuteView = (TextView) view.findViewById(R.id.minuteView);
        }

        /**
         * Works out the remaining time as end_time minus current_time. If it is positive, it
         * clears any pending tick and starts a new one; otherwise it only clears pending ticks.
         * Because of the clearing, rebinding the holder never leaves two countdowns running. The
         * views change only when the first tick arrives one second later.
         */
        public void initData(TopicItem data) {
            item = data;
            LogUtils.e("TAG", " current time = " + data.current_time);
            long endTimeMValue = -1L;
            // An item at or past its end, for example current_time equal to end_time, leaves the
            // value at -1, so no countdown starts.
            if (data.current_time < data.end_time) {
                endTimeMValue = data.end_time - data.current_time;
            }
            if (endTimeMValue > 0) {
                this.endTime = endTimeMValue;
                promotionHandler.removeCallbacksAndMessages(null);
                promotionHandler.postDelayed(runnable, 1000);
            } else {
                promotionHandler.removeCallbacksAndMessages(null);
            }
        }

        /**
         * Splits the remaining seconds into zero-padded fields. For example, 3725 shows hours 01,
         * minutes 02 and seconds 05. Hours above 99 print with more digits, because %02d only sets
         * a minimum width.
         */
        private void setTimeInfo(long endTime) {
            secondView.setText(String.format("%02d", endTime % 60));
            minuteView.setText(String.format("%02d", endTime % 3600 / 60));
            hourView.setText(String.format("%02d", endTime / 3600));
        }

    }

}
