/*
 * Builds the first page of a product detail screen: a square banner, the name with colored label
 * tags, the cash or share-coin price, coupon, notice, shipping, stock and store rows, a group-buy
 * block, the latest comment and the users who shared the product. onCreateView inflates and binds
 * the view tree once and asks for the sharer list; the host then passes product data to init,
 * which fills the views and starts the promotion and group-buy setup. Network replies from
 * GsonRequestHelper arrive in onSuccess, which dispatches by bean type to the promotion countdown,
 * the sharer list, the comment summary or the collect result. Two Handlers time the promotion: one
 * ticks a countdown and one opens the promotion dialog ten seconds before the start, and onDestroy
 * clears both. The collect button switches between addCollect and cancleCollect based on isSelect,
 * which the GoodsModel callbacks update.
 */
package com.branebex.mall.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.branebex.mall.GoodsActivity;
import com.branebex.mall.PanicBuyingActivity;
import com.branebex.mall.R;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.adapter.GoodsShareUserAdapter;
import com.branebex.mall.bean.GoodCommentListBean;
import com.branebex.mall.bean.GoodsCollectSuccessBean;
import com.branebex.mall.bean.PromotionRushBean;
import com.branebex.mall.bean.ShareUserBean;
import com.branebex.mall.bean.ShopBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.listener.MessageResponeListener;
import com.branebex.mall.model.GoodsModel;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.utils.Utils;
import com.branebex.mall.widget.CustScrollView;
import com.branebex.mall.widget.MyLayoutManager;
import com.branebex.mall.widget.PromotionDialog;
import com.branebex.mall.widget.ResizableImageView;
import com.branebex.mall.widget.ShopImageHolderView;

import io.techery.properratingbar.ProperRatingBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;

/**
 * 商品详情页，第一页数据
 */

public class GoodsFirstFragment extends Fragment implements GsonRequestHelper.OnResponseListener,View.OnClickListener {

    /**
     * Root view kept across view re-creation: onCreateView inflates it only while it is null and
     * otherwise hands back this same tree, so every widget field keeps pointing at live views.
     */
    public View fragmentView;
    /**
     * 商品goodsId
     */
    private String goodsId;
    /**
     * 是否已经收藏
     */
    private boolean isSelect;
    /**
     * 评论
     */
    public View has_comment_layout,no_comment_layout;
    /**
     * 商店评论信息
     */
    public TextView tv_comment_size,tv_comment_user,tv_comment_content,tv_created_time;
    /***
     * vip价格
     */
    private FrameLayout layout_vip;
    /**
     * vip价格
     */
    private TextView vip_price;
    /**
     * 商品名字
     */
    private TextView goodsName;
    /**
     * 商品标签图表
     */
    private LinearLayout goods_identify_icons;
    /**
     * 商品评分
     */
    private ProperRatingBar good_ratingbar;
    /***
     * 是否支持七天退换货
     */
    private TextView return_7days;
    /**
     * 商品收藏
     */
    private LinearLayout goods_collection;
    /**
     * 商品收藏图标
     */
    private ImageView goods_collection_img;
    /**
     * 商品收藏text
     */
    private TextView goods_collection_text;
    /**
     * 价格
     */
    private TextView priceView;
    /**
     * 市场价格
     */
    private TextView marketPriceView;
    /**
     * 描述
     */
    private TextView rebateView;
    /**
     * 公告
     */
    private TextView noticeView;
    /**
     * 是否包邮
     */
    private TextView shippingView;
    /**
     * 库存
     */
    private TextView stockView;
    /**
     * 发货地
     */
    private TextView shippingAddressView;
    /**
     * 店铺名字
     */
    private TextView storeNameView;
    /**
     * 店铺图标
     */
    private ImageView storeIconView;
    /**
     * 跳转店铺
     */
    private TextView jumpStoreView;

    /**
     * Widgets inside groupBuyView, bound in onCreateView. initGroupBuy fills them and registers
     * this fragment as the click handler for the join, more and explanation views.
     */
    private TextView timeView;
    private TextView joinView;
    private ResizableImageView moreGroupView;
    private ImageView explanationView;
    private TextView buyInfoView;

    //分享
    /**
     * 分享用户列表
     */
    private RecyclerView shareUserView;
    /**
     * 分享层
     */
    private LinearLayout shareLayout;
    /**
     * 分享人数
     */
    private TextView shareNumberView;
    /**
     * 优惠券
     */
    private LinearLayout couponLayout;
    /**
     * 优惠券值
     */
    private TextView couponView;

    /**
     * Data from the last init call. Click handlers read it when the click happens, so they assume
     * init has already run with non-null data.
     */
    private ShopBean shopBean;

    /**
     * Shows the purchase limit text taken from limitbuy.
     */
    private TextView limitView;
    /**
     * Reused Date for the countdown. Remaining seconds times 1000 become epoch milliseconds, and
     * with the GMT formatter, 3725 s reads as 01:02:05 past the epoch, so the pattern's time
     * fields show the time left.
     */
    private Date date;
    private TextView needShareCoins;

    /**购买所需分享币和商品价格体*/
    private LinearLayout shareCoinsGoodsPrice;
    /**
     * Visible only when the user's coins are below the goods' coin cost; it shows the coins held
     * and the shortfall.
     */
    private TextView shareCoinsNotEnough;
    private TextView price;
    private TextView shareCoinsView;

    /**
     * Shares the userDetailsEntities list with this fragment. onSuccess refills that list in place
     * and then notifies the adapter, so the list reference must not be replaced.
     */
    private GoodsShareUserAdapter goodsShareUserAdapter;
    private long groupBuyTime;
    private TextView groupBuyTimeView;

    /**
     * Sized to 10dp by 10dp in onCreateView and loaded from zhuan_url in init.
     */
    private ImageView img_share;

    /**
     * Lives in the promotion stub; clicking it opens PanicBuyingActivity.
     */
    private LinearLayout jumpView;

    /**
     * The views from promotionNeedView through getCoinsView exist only after initPromotion has
     * inflated the promotion stub, so they are null before that.
     */
    private TextView promotionNeedView;
    private TextView promotionHasView;
    private TextView promotionTimeView;
    private TextView getCoinsView;

    /**
     * Root of the inflated promotion stub. A non-null value marks that initPromotion has already
     * inflated it, so inflation happens once.
     */
    private View promotionView;

    /**
     * Set inside initPromotion's first-inflation block only, so later promotion responses keep the
     * value from the first one. It decides whether the countdown keeps ticking and whether the
     * dialog is scheduled.
     */
    private boolean hasEnoughCoins;
    /**
     * Last promotion response. resetPromotion requests a new one only while this is null.
     */
    private PromotionRushBean promotionRushBean;
    /**
     * Hidden at creation; initGroupBuy shows it only when group-buy data with a price config is
     * present.
     */
    private ViewGroup groupBuyView;

    /**
     * 图片
     */
    private ConvenientBanner convenientBanner;
    /**
     * Image URLs taken from pagesEntities in the same order. Every banner holder gets this full
     * list.
     */
    private ArrayList<String> goodsImages = new ArrayList<>();

    /**
     * Receives every touch on the scroll view; it may be null, and the touch listener checks for
     * that.
     */
    private OnFragmentScrollListener onFragmentScrollListener;
    private Dialog couponDialog;
    /**
     * Created on first use by addCollect or cancleCollect.
     */
    GoodsModel goodsModel;
    /**
     * Created on first use by the collect methods; addCollect parses its response with it.
     */
    Gson gson = null;

    /**
     * Must be set before the fragment attaches, because onAttach calls it only at that moment.
     */
    public OnAttachListener onAttachListener;
    /**
     * Seconds left until the promotion starts. The tick runnable counts it down, caps it at two
     * hours when it jumps ahead, and sets it to zero once the start is reached.
     */
    private long promotionTime;
    /**
     * Runs promotionTimeRunnable, the countdown tick.
     */
    private Handler promotionTimeHandler = new Handler();

    /**
     * Runs promotionRunnable, which opens the promotion dialog shortly before the start.
     */
    private Handler promotionHandler = new Handler();

    /**
     * Backing list for goodsShareUserAdapter, replaced wholesale from each successful sharer
     * response.
     */
    private List<ShareUserBean.DataEntity.UserDetailsEntity> userDetailsEntities = new ArrayList<>();

    private Handler groupBuyTimeHandler = new Handler();
    /**
     * Pattern comes from a string resource, and the time zone is set to GMT so that epoch-based
     * durations are not shifted by the device's time zone.
     */
    private SimpleDateFormat format;
    /**
     * The promotion stub. After inflation, ViewStub.setVisibility applies to the inflated view, so
     * the countdown code shows and hides the promotion block through this reference.
     */
    private ViewStub viewStub;
    /**
     * Login prompt stub, inflated at most once by initLoginView and afterwards toggled through
     * setVisibility.
     */
    private ViewStub loginView;

    public GoodsFirstFragment() {
    }

    /**
     * Stores the id under the key "goodsId" in the arguments bundle, where onCreateView reads it
     * back; the arguments survive fragment re-creation by the system.
     */
    public static GoodsFirstFragment newInstance(String goodsId) {
        GoodsFirstFragment fragmentFirst = new GoodsFirstFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goodsId);
        fragmentFirst.setArguments(bundle);
        return fragmentFirst;
    }

    /**
     * Has an effect only if called before the fragment is attached.
     */
    public void setOnAttachListener(OnAttachListener onAttachListener) {
        this.onAttachListener = onAttachListener;
    }

    @Override
    public void onAttach(Activity activity) {
        // The listener runs after super.onAttach, so the fragment is already attached to the
        // activity when the callback fires.
        super.onAttach(activity);
        //调用关联步骤
        if (onAttachListener != null)
            onAttachListener.onAttach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and widget binding run only on the first call. Later calls skip to the parent
        // detach below and return the same tree with its current content.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.goods_first_fragment, container, false);
            //获取商品的Id
            if (getArguments() != null) {
                // goodsId must be read here, before getShareUser at the end of this block puts it
                // into the request URL; without arguments it stays null.
                goodsId = getArguments().getString("goodsId");
            }
            has_comment_layout = fragmentView.findViewById(R.id.has_comment_layout);
            no_comment_layout = fragmentView.findViewById(R.id.no_comment_layout);
            tv_comment_size = (TextView) fragmentView.findViewById(R.id.tv_comment_size);
            tv_comment_user = (TextView) fragmentView.findViewById(R.id.tv_comment_user);
            tv_comment_content = (TextView) fragmentView.findViewById(R.id.tv_comment_content);
            tv_created_time = (TextView) fragmentView.findViewById(R.id.tv_created_time);
            layout_vip=(FrameLayout) fragmentView.findViewById(R.id.layout_vip);
            vip_price=(TextView) fragmentView.findViewById(R.id.vip_price);
            scrollView = (CustScrollView) fragmentView.findViewById(R.id.scrollView);
            // Returning false leaves the touch for the scroll view to handle; the listener is only
            // told that the scroll view was touched.
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (onFragmentScrollListener != null) {
                        onFragmentScrollListener.fragmentScroll(view);
                    }
                    return false;
                }
            });
            //商品评分
            good_ratingbar = (ProperRatingBar) fragmentView.findViewById(R.id.good_ratingbar);
            // 15dp in pixels, used as both width and height of each rating star.
            int px = Utils.pxFromDip(getActivity(), 15);
            //设置评分显示样式
            good_ratingbar.setImageViewHW(px, px);
            //轮播图
            convenientBanner = (ConvenientBanner) fragmentView.findViewById(R.id.convenientBanner);
            // The banner height is set to the screen width, which makes the banner a square as
            // wide as the display.
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            ViewGroup.LayoutParams layoutParams = convenientBanner.getLayoutParams();
            layoutParams.height = metrics.widthPixels;
            convenientBanner.setManualPageable(true);
            convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});

            goodsName = (TextView) fragmentView.findViewById(R.id.goodsName);
            goods_identify_icons = (LinearLayout) fragmentView.findViewById(R.id.goods_identify_icons);
            goods_collection = (LinearLayout) fragmentView.findViewById(R.id.goods_collection);
            goods_collection_text = (TextView) fragmentView.findViewById(R.id.goods_collection_text);
            goods_collection_img = (ImageView) fragmentView.findViewById(R.id.goods_collection_img);
            priceView = (TextView) fragmentView.findViewById(R.id.priceView);
            marketPriceView = (TextView) fragmentView.findViewById(R.id.marketPriceView);
            // Paints the market price with a strike-through line so it reads as the old price next
            // to the current one.
            marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            marketPriceView.getPaint().setAntiAlias(true);//抗锯齿
            rebateView = (TextView) fragmentView.findViewById(R.id.rebateView);
            noticeView = (TextView) fragmentView.findViewById(R.id.noticeView);
            shippingView = (TextView) fragmentView.findViewById(R.id.shippingView);
            stockView = (TextView) fragmentView.findViewById(R.id.stockView);
            shippingAddressView = (TextView) fragmentView.findViewById(R.id.shippingAddressView);
            storeNameView = (TextView) fragmentView.findViewById(R.id.storeNameView);
            storeIconView = (ImageView) fragmentView.findViewById(R.id.storeIconView);
            jumpStoreView = (TextView) fragmentView.findViewById(R.id.jumpStoreView);

            /**分享*/
            shareUserView = (RecyclerView) fragmentView.findViewById(R.id.shareUserView);
            // Horizontal list of sharer avatars; the adapter later receives the list's measured
            // width through resetWidth.
            MyLayoutManager layoutManager = new MyLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            shareUserView.setLayoutManager(layoutManager);
            goodsShareUserAdapter = new GoodsShareUserAdapter(getActivity(), userDetailsEntities);
            shareUserView.setAdapter(goodsShareUserAdapter);
            shareLayout = (LinearLayout) fragmentView.findViewById(R.id.shareLayout);
            shareNumberView = (TextView) fragmentView.findViewById(R.id.shareNumberView);
            couponLayout = (LinearLayout) fragmentView.findViewById(R.id.couponLayout);
            couponView = (TextView) fragmentView.findViewById(R.id.couponView);
            limitView = (TextView) fragmentView.findViewById(R.id.limitView);

            // Sets up the countdown formatter and clears any pending promotion runnables before
            // new ones can be posted.
            format = new SimpleDateFormat(getString(R.string.str_promotion_time));
            date = new Date();
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            promotionTimeHandler.removeCallbacksAndMessages(null);
            promotionHandler.removeCallbacksAndMessages(null);

            //团购
            groupBuyView = (ViewGroup) fragmentView.findViewById(R.id.groupBuyView);
            // Starts hidden; initGroupBuy decides whether to show it.
            groupBuyView.setVisibility(View.GONE);
            timeView = (TextView) groupBuyView.findViewById(R.id.timeView);
            joinView = (TextView) groupBuyView.findViewById(R.id.joinView);
            moreGroupView = (ResizableImageView) groupBuyView.findViewById(R.id.moreGroupView);
            explanationView = (ImageView) groupBuyView.findViewById(R.id.explanationView);
            buyInfoView = (TextView) groupBuyView.findViewById(R.id.buyInfoView);
            groupBuyTimeView = (TextView) fragmentView.findViewById(R.id.groupBuyTimeView);

            shareCoinsGoodsPrice = (LinearLayout) fragmentView.findViewById(R.id.shareCoinsGoodsPrice);
            shareCoinsNotEnough = (TextView) fragmentView.findViewById(R.id.shareCoinsNotEnough);
            needShareCoins = (TextView) fragmentView.findViewById(R.id.needShareCoins);
            price = (TextView) fragmentView.findViewById(R.id.price);

            return_7days=(TextView) fragmentView.findViewById(R.id.return_7days);
            img_share = (ImageView) fragmentView.findViewById(R.id.img_share);
            // dp2px needs the fragment's resources, which exist here because onCreateView runs
            // only after the fragment is attached.
            UIResize.setLinearResizeUI(img_share, dp2px(10), dp2px(10));
            // Image URL for img_share, read from preferences under the key "zhuan", with a
            // built-in default URL when nothing is stored.
            zhuan_url = SPHelper.getStringValue("zhuan", "http://static.mall.example/assets/img/mine/zhuan.png?v=0.2");

            // Sharer list request, fired once per inflation. Its reply reaches onSuccess as a
            // ShareUserBean.
            getShareUser();
        }
        // The cached view may still be attached to a previous container. Adding a view that
        // already has a parent throws IllegalStateException, so it is removed from that parent
        // first.
        ViewGroup viewGroup = (ViewGroup) fragmentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(fragmentView);
        }

        return fragmentView;
    }

    private String zhuan_url;
    /**
     * Must run after onCreateView, because it writes into the bound widgets. If shopBean or its
     * data is null, it only stores the value and leaves every view unchanged.
     */
    public void init(ShopBean shopBean) {
        this.shopBean = shopBean;
        if (shopBean != null && shopBean.getData() != null) {
            // Clears the name first, because the label spans and the name are appended to it
            // below; this keeps a repeated init from doubling the text.
            goodsName.setText("");
            //商品标签图表
            goods_identify_icons.removeAllViews();
            if (shopBean.getData().label_details_head!=null) {
                for (int i = 0; i < shopBean.getData().label_details_head.size(); i++) {
                    // Each head label becomes a 40dp by 100dp image with 5dp padding and a 20dp
                    // top margin, loaded by Glide.
                    ImageView image = new ImageView(getActivity());
                    //设置内容
                    Glide.with(getActivity()).load(shopBean.getData().label_details_head.get(i).image).into(image);
                    //设置内边距
                    image.setPadding(dp2px(5),dp2px(5),dp2px(5),dp2px(5));
                    //设置布局
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(dp2px(40),dp2px(100));
                    params.setMargins(0, dp2px(20),0,0);
                    image.setLayoutParams(params);
                    goods_identify_icons.addView(image);
                    // The container's gravity is set per icon, so the last label whose align is
                    // "right" or "left" wins; any other value leaves the gravity as it was.
                    if (shopBean.getData().label_details_head.get(i).align.equals("right")) {
                        goods_identify_icons.setGravity(Gravity.RIGHT);
                    } else if (shopBean.getData().label_details_head.get(i).align.equals("left")) {
                        goods_identify_icons.setGravity(Gravity.LEFT);
                    }
                }
            }
            //商品名称
            if (shopBean.getData().label_details!=null) {
                for (int i = 0; i < shopBean.getData().label_details.size(); i++) {
                    String str = shopBean.getData().label_details.get(i).label;
                    //判断是否为为空
                    if (!TextUtils.isEmpty(str)) {
                        // Two leading spaces are added and the span covers the whole string, so
                        // the rounded background is drawn over the padding as well as the label
                        // text.
                        SpannableString spStr = new SpannableString("  " + str);
                        //显示给定的ReplacementSpan对象，从起始位置到结束位置
                        ReplacementSpan pan = new RoundedBackgroundSpan(getActivity(),shopBean.getData().label_details.get(i).color);
                        spStr.setSpan(pan, 0, spStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        goodsName.append(spStr);
                        goodsName.append("");
                    }
                }
            }
            // The plain product name follows all label tags in the same TextView.
            goodsName.append(shopBean.getData().getName());
            //是否支持七天退换货，TRUE则显示
            if (shopBean.getData().return_7days) {
                return_7days.setVisibility(View.VISIBLE);
            } else {
                return_7days.setVisibility(View.GONE);
            }
            // Sets the purchase-limit text from limitbuy.
            limitView.setText(shopBean.getData().limitbuy);
            //商品计入收藏夹
            if (shopBean.getData().is_collect()) {
                isSelect = true;
                //收藏图标
                goods_collection_img.setImageDrawable(getResources().getDrawable(R.drawable.collection_selected));
                //收藏text
                goods_collection_text.setTextColor(getResources().getColor(R.color.md_orange_a800));
            } else {
                //收藏图标
                goods_collection_img.setImageDrawable(getResources().getDrawable(R.drawable.collection_unselected));
                //收藏text
                goods_collection_text.setTextColor(getResources().getColor(R.color.gray_other4));
            }
            goods_collection.setOnClickListener(this);
            //商品优惠信息
            if (shopBean.getData().getCoupop() != null && shopBean.getData().getCoupop().size() > 0) {
                couponLayout.setVisibility(View.VISIBLE);
                couponView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A true result from the login check ends the click before any coupon
                        // handling.
                        if (JumpLoginUtils.jumpLoginForResult(getActivity(), 1000)) {
                            return;
                        }
                        showCouponDialog(GoodsFirstFragment.this.shopBean.getData().getCoupop());
                    }
                });
            } else {
                couponLayout.setVisibility(View.GONE);
            }
            //价格
            if (shopBean.getData().getGoods_unicoin() > 0) {
                priceView.setVisibility(View.GONE);
                shareCoinsGoodsPrice.setVisibility(View.VISIBLE);
                //购买 分享币
                price.setText(shopBean.getData().getPrice());
                needShareCoins.setText(shopBean.getData().getGoods_unicoin() + "");
                //判断剩余分享币，可以购买，不可以
                if (shopBean.getData().getUser_unicoin() < shopBean.getData().getGoods_unicoin()) {
                    shareCoinsNotEnough.setVisibility(View.VISIBLE);
                    shareCoinsNotEnough.setText(getString(R.string.str_sharecoins_not_enough, shopBean.getData().getUser_unicoin(), (shopBean.getData().getGoods_unicoin() - shopBean.getData().getUser_unicoin())));
                } else {
                    shareCoinsNotEnough.setVisibility(View.GONE);
                }
            } else {
                // Goods with no coin cost show only the cash price through the str_price format.
                priceView.setText(getString(R.string.str_price, shopBean.getData().getPrice()));
            }
            //市场价格
            marketPriceView.setText(shopBean.getData().getMarket_price());
            //描述
            rebateView.setText(shopBean.getData().getRebate()+shopBean.getData().subsidy_des);
            //公告
            if (!TextUtils.isEmpty(shopBean.getData().getNotice())) {
                noticeView.setVisibility(View.VISIBLE);
                noticeView.setText(shopBean.getData().getNotice());
            } else {
                noticeView.setVisibility(View.GONE);
            }

            // Picks one of two string resources by the free_shipping flag.
            if (shopBean.getData().isFree_shipping()) {
                shippingView.setText(getString(R.string.str_free_shipping));
            } else {
                shippingView.setText(getString(R.string.str_shipping));
            }
            //商品库存
            stockView.setText(getString(R.string.str_stock, shopBean.getData().getStock()));
            //商品发货地
            shippingAddressView.setText(shopBean.getData().getShipping_address());
            //店铺信息
            storeNameView.setText(shopBean.getData().getStore().getName());
            // Loading through the fragment ties the request to the fragment's lifecycle;
            // default_logo is shown while loading and on failure.
            Glide.with(this).load(shopBean.getData().getStore().getImage())
                    .placeholder(R.drawable.default_logo)
                    .error(R.drawable.default_logo).into(storeIconView);
            // Reads the store URL from the current shopBean when clicked, so a later init call
            // changes the target.
            jumpStoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlJumpUtils.urlJump(getActivity(), GoodsFirstFragment.this.shopBean.getData().getStore().getUrl());
                }
            });
            // Both lists are cleared before refilling, so goodsImages stays index-aligned with
            // pagesEntities.
            pagesEntities.clear();
            goodsImages.clear();
            pagesEntities.addAll(shopBean.getData().getBanners());
            for (int i = 0; i < pagesEntities.size(); i++) {
                goodsImages.add(pagesEntities.get(i).getImage());
            }
            // Every holder gets the whole goodsImages list; the banner supplies pagesEntities as
            // the page data.
            convenientBanner.setPages(new CBViewHolderCreator<ShopImageHolderView>() {
                @Override
                public ShopImageHolderView createHolder() {
                    return new ShopImageHolderView(goodsImages, null);
                }
            }, pagesEntities);
            convenientBanner.notifyDataSetChanged();
            //是否支持退货
            if (shopBean.getData().return_7days) {
                return_7days.setVisibility(View.VISIBLE);
            } else {
                return_7days.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(zhuan_url)) {
                Glide.with(getActivity()).load(zhuan_url).into(img_share);
            }
            //促销
            resetPromotion();
            //团购
            initGroupBuy(shopBean.getData().getGroupbuy());
        }
    }
    private CustScrollView scrollView;
    /**
     * 轮播图数据
     */
    private List<ShopBean.DataEntity.BannersEntity> pagesEntities = new ArrayList<ShopBean.DataEntity.BannersEntity>();


    /**
     * Draws a label tag as a rounded rectangle in the label's color with white 9dp text. The color
     * string must be in a form Color.parseColor accepts, such as "#RRGGBB", or the constructor
     * throws IllegalArgumentException.
     */
    public class RoundedBackgroundSpan extends ReplacementSpan {
        //圆角程度
        private int CORNER_RADIUS = dp2px(2);
        //文字背景颜色
        private int backgroundColor = 0;
        //字体颜色
        private int textColor = 0;
        public RoundedBackgroundSpan(Context context,String color) {
            super();
            backgroundColor = Color.parseColor(color);
            // 字体不写死
            textColor = context.getResources().getColor(R.color.white);
        }
        //绘图
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            //整个图像在屏幕的展示
            RectF rect = new RectF(x, top + dp2px(3f/* 距顶部距离 */), x
                    + measureText(paint, text, start, end) - dp2px(6),
                   dp2px(19)/* 图形的高度 */);
            //设置当前背景颜色
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(rect, CORNER_RADIUS /* 圆角程度 */,
                    CORNER_RADIUS, paint);
            // Changes the shared paint to white and 9dp after the background is drawn. The width
            // that getSize reserved was measured with the paint's original text size.
            paint.setColor(textColor);
            paint.setTextSize(dp2px(9));
            canvas.drawText(text, start, end, x, y, paint);
        }
        /**
         * 返回需要绘制的字符串的宽度。
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fontMetricsInt) {
            // Width reserved in the line for the span's text, rounded to whole pixels. The font
            // metrics are left unchanged, so the line height stays as the surrounding text sets
            // it.
            return Math.round(paint.measureText(text, start, end));
        }

        /**
         * 返回字符串的宽度。
         */
        private float measureText(Paint paint, CharSequence text, int start,
                                  int end) {
            return paint.measureText(text, start, end);
        }

    }
    /**
     * 初始化团购界面数据
     *
     * @param groupbuyEntity 团购实体类
     */
    private void initGroupBuy(ShopBean.DataEntity.GroupbuyEntity groupbuyEntity) {
        // Without a price config there is nothing to show, so both the group-buy block and its
        // timer view are hidden.
        if (groupbuyEntity == null || groupbuyEntity.getPrice_config() == null) {
            groupBuyView.setVisibility(View.GONE);
            groupBuyTimeView.setVisibility(View.GONE);
            return;
        }
        // The expiry name fills timeView, and this fragment handles the three clicks through
        // onClick.
        groupBuyView.setVisibility(View.VISIBLE);
        timeView.setText(groupbuyEntity.getExpired_name());
        joinView.setOnClickListener(this);
        moreGroupView.setOnClickListener(this);
        explanationView.setOnClickListener(this);
        //购进信息，规则说明详情体
         buyInfoView.setText("");
         // Each title is split at its last "¥". The part before it and the part from "¥" on fill
         // the two arguments of an HTML string resource. For "3 people ¥99" that gives "3 people "
         // and "¥99". Titles with no "¥" are skipped.
         for(int i=0;i<groupbuyEntity.getPrice_config_title().size();i++) {
             String buyInfo=groupbuyEntity.getPrice_config_title().get(i);
             //搜索货币标志
             int select=buyInfo.lastIndexOf("¥");
             //如果有货币标志
             if(select>=0){
                 String buyInfoLeft=buyInfo.substring(0,select);
                 String buyInfoRight=buyInfo.substring(select,buyInfo.length());
                 buyInfoView.append(Html.fromHtml(getString(R.string.str_group_buy_info, buyInfoLeft, buyInfoRight)));
             }
        }
        // is_buy 0 shows the join label; any other value shows the invite-friends label.
        if (groupbuyEntity.getIs_buy() == 0) {
            joinView.setText(getString(R.string.str_group_join));
        } else {
            joinView.setText(getString(R.string.str_group_friend));
        }
    }

    /**
     * 初始化促销界面
     */
    private void initPromotion() {
        // Inflation happens only once. After inflate the stub is removed from the hierarchy, so
        // looking it up again would not find it.
        if (promotionView == null) {
            viewStub = (ViewStub) fragmentView.findViewById(R.id.promotionView);
            promotionView = viewStub.inflate();
            promotionNeedView = (TextView) promotionView.findViewById(R.id.promotionNeedView);
            promotionHasView = (TextView) promotionView.findViewById(R.id.promotionHasView);
            promotionTimeView = (TextView) promotionView.findViewById(R.id.promotionTimeView);
            getCoinsView = (TextView) promotionView.findViewById(R.id.getCoinsView);
            jumpView = (LinearLayout) promotionView.findViewById(R.id.jumpView);
            // Keeps the promotion block hidden until the countdown or the coin check decides to
            // show it.
            viewStub.setVisibility(View.GONE);
            getCoinsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the oneyuanitem's URL and title in the web view; clicks do nothing
                    // when that item is null.
                    if (shopBean.getData().getOneyuanitem() != null) {
                        Intent intentUrl = new Intent(getActivity(), UrlWebViewActivity.class);
                        intentUrl.putExtra("url", shopBean.getData().getOneyuanitem().getUrl());
                        intentUrl.putExtra("title", shopBean.getData().getOneyuanitem().getTitle());
                        startActivity(intentUrl);
                    }
                }
            });
            jumpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(getActivity(), PanicBuyingActivity.class);
                    startActivity(intent1);
                }
            });
            // Compares the user's coins with the cost. For example, cost 100 with 40 held shows
            // the shortfall of 60 and sets hasEnoughCoins to false; otherwise the full cost is
            // shown.
            if (promotionRushBean != null) {
                if (promotionRushBean.getData().getPromotion().getUnicoin().getUser()
                        < promotionRushBean.getData().getPromotion().getUnicoin().getCost()) {
                    promotionNeedView.setText(Html.fromHtml(getString(R.string.str_promotion_less_coins,
                            promotionRushBean.getData().getPromotion().getUnicoin().getCost()
                                    - promotionRushBean.getData().getPromotion().getUnicoin().getUser())));
                    hasEnoughCoins = false;
                } else {
                    hasEnoughCoins = true;
                    promotionNeedView.setText(Html.fromHtml(getString(R.string.str_promotion_need_coins,
                            promotionRushBean.getData().getPromotion().getUnicoin().getCost())));
                }
                promotionHasView.setText(Html.fromHtml(getString(R.string.str_promotion_has_coins,
                        promotionRushBean.getData().getPromotion().getUnicoin().getUser())));
            }
        }
    }

    private void showCouponDialog(List<ShopBean.DataEntity.CoupopEntity> coupopEntity) {
    }

    /**
     * 获取抢购商品
     */
    private void getRushGoods(String id) {
        // POSTs the access token and goods id. The reply comes back into onSuccess as a
        // PromotionRushBean.
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("goods_id", id);
        helper.sendPOSTRequest(ApiDefine.KRAPI_RUSH_GOODS, PromotionRushBean.class, params, false, null);
        helper.setOnResponseListener(this);
    }


    @Override
    public void onError(VolleyError volleyError) {

    }

    /**
     * Single callback for every GsonRequestHelper request this fragment makes; the runtime type of
     * the bean picks the branch, and a null object is ignored.
     */
    @Override
    public void onSuccess(Object object) {
        if (object != null) {
            if (object instanceof PromotionRushBean) {
                promotionRushBean = (PromotionRushBean) object;
                // ret 0 means promotion data is present; the countdown and dialog scheduling start
                // from here.
                if (promotionRushBean.getRet() == 0) {
                    initPromotion();
                    //距离抢购开始的秒数
                    promotionTime = promotionRushBean.getData().getPromotion().getStart_time() - promotionRushBean.getData().getPromotion().getCurrent_time();

                    // Clears any earlier runnables so that a repeated response does not start a
                    // second ticking chain.
                    promotionTimeHandler.removeCallbacksAndMessages(null);
                    promotionHandler.removeCallbacksAndMessages(null);
                    // First tick after one second; promotionTimeRunnable decides from there
                    // whether to keep ticking.
                    promotionTimeHandler.postDelayed(promotionTimeRunnable, 1000);
                    if (hasEnoughCoins) {
                        // With at least 10 s left, the dialog is posted 10 s before the start, so
                        // 120 s becomes a 110,000 ms delay. current_time then moves to 880 + 120 -
                        // 10 = 990, so the bean that the dialog receives describes that moment.
                        if (promotionTime >= 10) {
                            promotionHandler.postDelayed(promotionRunnable, (promotionTime - 10) * 1000);
                            long currentTime = promotionRushBean.getData().getPromotion().getCurrent_time() + promotionTime - 10;
                            promotionRushBean.getData().getPromotion().setCurrent_time(currentTime);
                        } else {
                            // With under 10 s left, the dialog opens at once, but only while the
                            // server time is still before the end time.
                            if (promotionRushBean.getData().getPromotion().getCurrent_time() < promotionRushBean.getData().getPromotion().getEnd_time()) {
                                showPromotion(promotionRushBean);
                            }
                        }
                    }
                } else if (promotionRushBean.getRet() == ErrorCode.COIN_NOT_ENOUGH) {
                    initPromotion();
                    IncidentRecordUtils.recordIncidentNew(getActivity(), String.valueOf(promotionRushBean.getRet()), "16");
                    viewStub.setVisibility(View.VISIBLE);
                    promotionTimeView.setText(getString(R.string.str_promotion_not_enough_coins));
                }
            } else if (object instanceof ShareUserBean) {
                ShareUserBean shareUserBean = (ShareUserBean) object;
                // Acts only on ret 0 with non-null data and user details; any other sharer reply
                // leaves the views as they are.
                if (shareUserBean.getRet() == 0 && shareUserBean.getData() != null && shareUserBean.getData().getUser_details() != null) {
                    shareNumberView.setText(shareUserBean.getData().getShare_count());

                    // The list is refilled in place because the adapter holds this same list.
                    userDetailsEntities.clear();
                    userDetailsEntities.addAll(shareUserBean.getData().getUser_details());
                    if (userDetailsEntities.size() > 0) {
                        shareLayout.setVisibility(View.VISIBLE);
                        // The list's width is known only after layout. The one-shot pre-draw
                        // listener removes itself, passes the width to the adapter, and returns
                        // true so that frame still draws.
                        shareUserView.getViewTreeObserver().addOnPreDrawListener(
                                new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        shareUserView.getViewTreeObserver().removeOnPreDrawListener(this);
                                        int width = shareUserView.getWidth();
                                        goodsShareUserAdapter.resetWidth(width);
                                        return true;
                                    }
                                });
                    } else {
                        shareLayout.setVisibility(View.GONE);
                    }
                    goodsShareUserAdapter.notifyDataSetChanged();
                }
            }else if (object instanceof GoodCommentListBean) {
                GoodCommentListBean goodCommentListBean = (GoodCommentListBean) object;
                showComment(goodCommentListBean);
            }else if (object instanceof GoodsCollectSuccessBean) {
                GoodsCollectSuccessBean	goodsCollectSuccessBean = (GoodsCollectSuccessBean) object;
                if (goodsCollectSuccessBean.getRet() == 0) {
                    goods_collection_img.setImageDrawable(getResources().getDrawable(R.drawable.collection_selected));
                    goods_collection_text.setTextColor(getResources().getColor(R.color.md_orange_a800));
                    isSelect = true;
                    ToastUtils.makeText(getActivity(), getString(R.string.add_collect), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeText(getActivity(), getString(R.string.add_collect_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    //显示商品评论概览界面
    private void showComment(GoodCommentListBean goodCommentListBean) {
        	// Only ret 0 is handled, and only the first comment in the list is shown as the
        	// summary.
        	if (goodCommentListBean.ret==0) {
        		if (goodCommentListBean.data.comments.size()>0) {
        			has_comment_layout.setVisibility(View.VISIBLE);
        			no_comment_layout.setVisibility(View.GONE);
        			tv_comment_size.setText("最新评论");
        			// Anonymous names longer than one character are masked to their first
        			// character plus "***", so "Alice" becomes "A***". A one-character name is
        			// shown as is, and an empty one leaves the previous text.
        			if (goodCommentListBean.data.comments.get(0).is_anonymous==1) {
						if (goodCommentListBean.data.comments.get(0).nickname.length()>1) {
							tv_comment_user.setText(goodCommentListBean.data.comments.get(0).nickname.substring(0, 1)+"***");
						}else if (goodCommentListBean.data.comments.get(0).nickname.length()>0) {
							tv_comment_user.setText(goodCommentListBean.data.comments.get(0).nickname);
						}
					}else {
						if (!TextUtils.isEmpty(goodCommentListBean.data.comments.get(0).nickname)) {
							tv_comment_user.setText(goodCommentListBean.data.comments.get(0).nickname);
						}
					}
					if (!TextUtils.isEmpty(goodCommentListBean.data.comments.get(0).created_at)) {
						// Shows the part before the space only when the value splits into exactly
						// two parts, such as a date followed by a time; any other form leaves the
						// old text.
						String date[]= goodCommentListBean.data.comments.get(0).created_at.split(" ");
						if (date.length==2) {
							tv_created_time.setText(date[0]);
						}
					}
					// Takes the first comment's goods_rating as it is.
					good_ratingbar.setRating(goodCommentListBean.data.comments.get(0).goods_rating);
					if (!TextUtils.isEmpty(goodCommentListBean.data.comments.get(0).content)) {
						tv_comment_content.setText(goodCommentListBean.data.comments.get(0).content);
					}else {
						tv_comment_content.setVisibility(View.GONE);
					}
				}else {
					// An empty list hides the comment layout and shows the no-comment layout.
					has_comment_layout.setVisibility(View.GONE);
					no_comment_layout.setVisibility(View.VISIBLE);
				}
			}
		}


    /**
     * 显示抢购
     */
    private void showPromotion(PromotionRushBean promotionRushBean) {
        // Opens a full-screen dialog with the promotion data; the window size is set after
        // construction and before show.
        PromotionDialog promotionDialog = new PromotionDialog(getActivity(), R.style.CustomDialog, promotionRushBean);
        promotionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        promotionDialog.show();
    }

    /**
     * 抢购时间
     */
    private Runnable promotionTimeRunnable = new Runnable() {
        @Override
        public void run() {
            promotionTime--;
            if (promotionTime > 0) {
                //距离开始超过两小时，暂不显示倒计时
                if (promotionTime > 2 * 60 * 60) {
                    promotionTimeHandler.postDelayed(promotionTimeRunnable, (promotionTime - 2 * 60 * 60) * 1000);
                    promotionTime = 2 * 60 * 60;
                    viewStub.setVisibility(View.GONE);
                } else {
                    viewStub.setVisibility(View.VISIBLE);
                    if (hasEnoughCoins) {
                        date.setTime(promotionTime * 1000);
                        String dateString = format.format(date).toString();
                        promotionTimeView.setText(dateString);
                        promotionTimeHandler.postDelayed(promotionTimeRunnable, 1000);
                    } else {
                        // Without enough coins the message replaces the time and no further tick
                        // is posted, so the countdown stops here.
                        promotionTimeView.setText(getString(R.string.str_promotion_not_enough_coins));
                    }
                }
            } else {
                //抢购已开始
                viewStub.setVisibility(View.VISIBLE);
                // At or past the start the count is fixed at zero and nothing more is posted,
                // which ends the chain.
                promotionTime = 0;
                if (hasEnoughCoins) {
                    date.setTime(0);
                    String dateString = format.format(date).toString();
                    promotionTimeView.setText(dateString);
                } else {
                    promotionTimeView.setText(getString(R.string.str_promotion_not_enough_coins));
                }

            }
        }
    };
    /**
     * Posted by onSuccess to fire 10 s before the start. It uses the bean held at run time and
     * skips the dialog if that bean is null.
     */
    private Runnable promotionRunnable = new Runnable() {
        @Override
        public void run() {

            if (promotionRushBean != null) {
                showPromotion(promotionRushBean);
            }
        }
    };

    public OnFragmentScrollListener getOnFragmentScrollListener() {
        return onFragmentScrollListener;
    }

    public void setOnFragmentScrollListener(OnFragmentScrollListener onFragmentScrollListener) {
        this.onFragmentScrollListener = onFragmentScrollListener;
    }

    /**
     * Called from the scroll view's touch listener on every touch event, before the scroll view
     * handles it.
     */
    public interface OnFragmentScrollListener {
        void fragmentScroll(View view);
    }

    public interface OnAttachListener {
        void onAttach();
    }

    /**
     * Drops pending ticks and dialog posts so that no runnable touches views or opens a dialog
     * after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        promotionTimeHandler.removeCallbacksAndMessages(null);
        promotionHandler.removeCallbacksAndMessages(null);
    }
    //获取所有评论概览
    public void getGoodsComment(String goodsId){
		GsonRequestHelper helper = new GsonRequestHelper(getActivity());
		String url = ApiDefine.GET_GOODS_COMMENTS +"?goods_id="+ goodsId +"&access_token="+SPHelper.getAccess_token();
		helper.sendGETRequest(url,GoodCommentListBean.class, true, null);
		helper.setOnResponseListener(this);
	}



    //查询商品分享链接人
    public void getShareUser() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("limit", "10");
        paramsMap.put("access_token", SPHelper.getAccess_token());

        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.setOnResponseListener(this);
        helper.sendGETRequest(ApiDefine.KRAPI_GOODS_SHRE_USERS + "?goods_id=" + goodsId + "&limit=10&access_token=" + SPHelper.getAccess_token(), ShareUserBean.class,false,null);
    }
    /**
     * Multiplies by the screen density and truncates: 15dp at density 2.75 is 41.25, which gives
     * 41 px.
     */
    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }
    /**
     * 重置促销界面
     */
    public void resetPromotion() {
        if (shopBean != null && shopBean.getData().getIs_oneyuan() == 1 && shopBean.getData().getOneyuanitem() != null) {
            if (TextUtils.isEmpty(SPHelper.getAccess_token())) {
                initLoginView();
            } else {
                if (loginView != null) {
                    loginView.setVisibility(View.GONE);
                }
                if (promotionRushBean == null) {
                    getRushGoods(shopBean.getData().getId());
                }
            }
        }
    }

    /**
     * The first call inflates the prompt and makes a click on it start the login flow; later calls
     * only make it visible again.
     */
    private void initLoginView() {
        if (loginView == null) {
            loginView = (ViewStub) fragmentView.findViewById(R.id.loginView);
            View loginViewInflate = loginView.inflate();
            loginViewInflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpLoginUtils.jumpLoginForResult(getActivity(), 1000);
                }
            });
        } else {
            loginView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared click handler for the collect, join, more-groups and explanation views. Every branch
     * reads shopBean, so it relies on init having received data.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.joinView:
                //参团或者邀请朋友
                if (shopBean.getData().getGroupbuy().getIs_buy() == 0) {
                    IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "57.4.1");
                    //参团
                    joinView.setText(getString(R.string.str_group_join));
                    ((GoodsActivity) getActivity()).groupBuyClick(v, shopBean.getData().getGroupbuy().getNow_price());
                } else {
                    //邀请朋友
                    IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "60.10.1");
                    //跳转登录页
                    if (JumpLoginUtils.jumpLoginForResult(getActivity(), 1000)) {
                        return;
                    }
                    joinView.setText(getString(R.string.str_group_friend));
                    Intent intentUrl = new Intent(getActivity(), UrlWebViewActivity.class);
                    intentUrl.putExtra("title", getString(R.string.str_group_friend));
                    intentUrl.putExtra("url", shopBean.getData().getGroupbuy().getShare_url());
                    startActivity(intentUrl);
                }
                break;
            case R.id.goods_collection:
                //添加收藏商品
                if (JumpLoginUtils.jumpLoginForResult(getActivity(), 1002)) {
                    return;
                } else {
                    if (isSelect) {
                        cancleCollect();
                        } else {
                        addCollect();
                        }
                }
                break;
            // Opens the group-buy list URL in the web view with the "more" title.
            case R.id.moreGroupView:
                IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "60.9.1");
                Intent intentUrl = new Intent(getActivity(), UrlWebViewActivity.class);
                intentUrl.putExtra("title", getString(R.string.str_group_more));
                intentUrl.putExtra("url", shopBean.getData().getGroupbuy().getGroupbuy_url());
                startActivity(intentUrl);
                break;
            // Opens the group-buy rule URL in the web view with the explanation title.
            case R.id.explanationView:
                IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "60.11.1");
                Intent intentTuan = new Intent(getActivity(), UrlWebViewActivity.class);
                intentTuan.putExtra("title", getString(R.string.str_explanation));
                intentTuan.putExtra("url", shopBean.getData().getGroupbuy().getGroupbuy_rule_url());
                startActivity(intentTuan);
                break;
        }
    }

    private String getUserAgent() {
        String userAgent = System.getProperty("http.agent");
        String userAgentTag = " ShopApp/" + ContentUtil.getVersionCode();
        userAgent = userAgent + userAgentTag;
        return userAgent;
    }
    /**
     * On ret 0 the icon and text switch to the unselected look and isSelect becomes false. Any
     * other ret shows nothing, and a request error shows the cancel-failed toast.
     */
    private void cancleCollect() {
        if (goodsModel == null) {
            goodsModel = new GoodsModel(getActivity());
        }
        if (gson==null){
            gson=new Gson();
        }
        goodsModel.goodsCancleCollect(shopBean.getData().getId(), new MessageResponeListener() {
            @Override
            public void onMessageRespone(String response, String message, Object objects) {
                GoodsCollectSuccessBean goodCancelCollectBean = new Gson().fromJson(response, GoodsCollectSuccessBean.class);
                if (goodCancelCollectBean != null && goodCancelCollectBean.getRet() == 0) {
                    goods_collection_img.setImageDrawable(getResources().getDrawable(R.drawable.collection_unselected));
                    goods_collection_text.setTextColor(getResources().getColor(R.color.gray_other4));
                    isSelect = false;
                    ToastUtils.makeText(getActivity(), getString(R.string.cancel_collect), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.makeText(getActivity(), getString(R.string.cancel_collect_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 加入收藏
     */
    private void addCollect() {
        if(gson==null){
            gson = new Gson();
        }
        if (goodsModel == null) {
            goodsModel = new GoodsModel(getActivity());
        }
        List<Integer> goodsId = new ArrayList<Integer>();
        int id = Integer.parseInt(shopBean.getData().getId());
        goodsId.add(id);
        // Sends a one-element id list. The callback sets the selected state on ret 0 and shows the
        // failure toast for any other ret, a null parse or a request error.
        goodsModel.goodsAddCollect(goodsId, new MessageResponeListener() {
            @Override
            public void onMessageRespone(String response, String message, Object objects) {
                GoodsCollectSuccessBean successBean = gson.fromJson(response, GoodsCollectSuccessBean.class);
                if (successBean != null && successBean.getRet()==0) {
                    goods_collection_img.setImageDrawable(getResources().getDrawable(R.drawable.collection_selected));
                    goods_collection_text.setTextColor(getResources().getColor(R.color.md_orange_a800));
                    isSelect = true;
                    ToastUtils.makeText(getActivity(),getString(R.string.add_collect),Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeText(getActivity(),getString(R.string.add_collect_failed),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.makeText(getActivity(),getString(R.string.add_collect_failed),Toast.LENGTH_SHORT).show();
             }
        });
    }



    /**
     * Only the base behavior runs, so fragmentView and its bound widgets stay cached for the next
     * onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
