/*
 * Shows one limited-time sale product. On each resume it reads the sale item from the launching
 * intent, fetches the rush and goods details, and fills in the banner, detail images, prices,
 * labels and collect button. A CountDownUtil created on every load drives the sale stage through
 * particularActivityGoing, which recolours the price strip, rewrites the buy button and records
 * particular_status. buyClick later combines that status with the stock numbers to decide whether
 * to request an order URL. goodsData and shareId are shared between the network callbacks and the
 * click handlers: the buy button and the share options ignore clicks until details have loaded,
 * and each share action spends the current shareId so that a new one is fetched on the next load.
 */
package com.branebex.mall.home;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.branebex.mall.BaseAppCompatActivity;
import com.branebex.mall.CustomerChatActivity;
import com.branebex.mall.LoadingActivity;
import com.branebex.mall.LoginMainJikeActivity;
import com.branebex.mall.R;
import com.branebex.mall.ShareCommonActivity;
import com.branebex.mall.ShareHaiBaoActivity;
import com.branebex.mall.TuWenShareActivity;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.bean.CardConfigItem;
import com.branebex.mall.bean.CheckOutBean;
import com.branebex.mall.bean.GetShareIdBean;
import com.branebex.mall.bean.GoodsCollectSuccessBean;
import com.branebex.mall.bean.WebInfoBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.home.bean.HomeGoodsDetailBean;
import com.branebex.mall.home.bean.HomeLimitBuyBean;
import com.branebex.mall.home.holder.GoodsDetailBannerHolderView;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.CountDownUtil;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.Utils;
import com.branebex.mall.widget.RoundedBackgroundSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeLimitBuyGoodsDetailActivity extends BaseAppCompatActivity {
    @BindView(R.id.tv_now_price)
    TextView tvNowPrice;
    @BindView(R.id.tv_activity_end)
    TextView tvActivityEnd;
    @BindView(R.id.tv_hope_next)
    TextView tvHopeNext;
    @BindView(R.id.tv_preferentinal_limit)
    TextView tvPreferentinal;
    @BindView(R.id.rl_bg)
    RelativeLayout rlLimitBg;
    @BindView(R.id.rl_time_2)
    RelativeLayout rlTimeInfo;
    @BindView(R.id.goods_name)
    TextView tvGoodsName;
    @BindView(R.id.collectionView)
    TextView collectionView;
    @BindView(R.id.text_goods_price)
    TextView tvGoodsPrice;
    @BindView(R.id.text_old_price)
    TextView tvOldPrice;
    @BindView(R.id.text_vip_price)
    TextView tvVipPrice;
    @BindView(R.id.goods_desc)
    TextView tvGoodsDesc;
    @BindView(R.id.tv_go_buy)
    TextView tvGoBuy;
    @BindView(R.id.layout_image_detail)
    LinearLayout layout_image_detail;
    @BindView(R.id.rl_detail)
    RelativeLayout rl_detail;
    @BindView(R.id.rl_second_title)
    FrameLayout rl_second_title;
    @BindView(R.id.layout_goods_info)
    LinearLayout layout_goods_info;
    @BindView(R.id.scroll_detail)
    ScrollView scrollDetail;
    @BindView(R.id.layout_to_top)
    LinearLayout layout_to_top;

    /**
     * Details from the last successful load. It is null until then, and buyClick and the share
     * options do nothing while it is null.
     */
    private HomeGoodsDetailBean.DataBean goodsData;

    private PopupWindow share_popupWindow;
    /**
     * Last sale stage reported by the countdown callback (1 to 4). It stays 0 until the first
     * callback, and buyClick treats 0 like a sale that has not started.
     */
    private int particular_status;
    /**
     * Sale item passed under the intent key rush_item. When present it takes precedence over
     * goodsItem2 for both the detail request and the order request.
     */
    private HomeLimitBuyBean.RushItemBean goodsItem;
    private CardConfigItem.RushItemBean goodsItem2;
    private ConvenientBanner sightBanner;
    /**
     * True while the banner is turning automatically, so repeated setData calls on later resumes
     * do not start it a second time.
     */
    private boolean isTuring = false;
    private CountDownUtil countDownUtil;
    /**
     * Share id from getShareId. Each share action sends it and then resets it to an empty string,
     * which makes the next successful detail load request a fresh one.
     */
    private String shareId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_limit_buy_goods_detail);
        ButterKnife.bind(this);
        sightBanner = (ConvenientBanner) this.findViewById(R.id.convenientBanner);

        // The scroll-change listener API exists only from Android 6.0 (API 23), so older devices
        // never get the compact title or the back-to-top button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollDetail.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    int scrollYY = Math.abs(scrollY);
                    // Once the scroll offset reaches the measured height of the goods-info block,
                    // the compact title and back-to-top appear. For example, with a 900 px block,
                    // scrollY 899 hides them and 900 shows them.
                    if (scrollYY >= layout_goods_info.getMeasuredHeight()) {
                        rl_second_title.setVisibility(View.VISIBLE);
                        layout_to_top.setVisibility(View.VISIBLE);
                    } else {
                        rl_second_title.setVisibility(View.GONE);
                        layout_to_top.setVisibility(View.GONE);
                    }

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refetch below builds a new CountDownUtil, so the one from the previous load is
        // released first and cannot keep pushing old stages into the views.
        if (countDownUtil != null){
            countDownUtil.destory();
        }
        // The intent is read again on every resume, so returning to this screen reloads the
        // details and restarts the countdown.
        goodsItem = (HomeLimitBuyBean.RushItemBean) getIntent().getSerializableExtra("rush_item");
        goodsItem2 = (CardConfigItem.RushItemBean) getIntent().getSerializableExtra("rush_item2");

        if (goodsItem != null) {
            getGoodsDetails(goodsItem.rush_id, goodsItem.goods_id);
        } else if (goodsItem2 != null) {
            getGoodsDetails(goodsItem2.rush_id, goodsItem2.goods_id);
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown was given this activity and tvHopeNext, so it is released before the
        // activity is destroyed.
        if (countDownUtil != null) {
            countDownUtil.destory();
        }
        super.onDestroy();
    }

    // 返回顶部
    public void goTop(View view) {
        scrollDetail.scrollTo(0, 0);
    }

    /**
     * 限时抢购商品详情
     */
    private void getGoodsDetails(String rushId, String goodsId) {
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        // For example, rushId 7 and goodsId 42 give the limit-time prefix followed by
        // 7/goods/42?access_token= and the stored token.
        String url = ApiDefine.LIMIT_TIME_BUYING_GOODS_DETAILS + rushId + "/goods/" + goodsId + "?access_token="
                + SPHelper.getAccess_token();
        requestHelper.sendGETRequest(url, HomeGoodsDetailBean.class, false, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    HomeGoodsDetailBean bean = (HomeGoodsDetailBean) response;
                    // ret 0 marks success. goodsData is assigned before setDetailView, so the
                    // countdown callback and the click handlers see the same object. A share id is
                    // requested only when none is held, which is the case again after any share
                    // action.
                    if (bean.ret == 0) {
                        goodsData = bean.data;
                        setDetailView(bean.data);
                        if (TextUtils.isEmpty(shareId)){
                            getShareId();
                        }
                    } else {
                        // On a non-zero ret the message is still read from data.msg, so data is
                        // expected to be present even on failure.
                        ToastUtils.showText(HomeLimitBuyGoodsDetailActivity.this, bean.data.msg);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    private void setDetailView(HomeGoodsDetailBean.DataBean data) {
        // Sale state and the countdown are set up first; the remaining steps only fill in product
        // data.
        initParicularView(data);

        List<String> banners = new ArrayList<>();
        // With no banners, setData is not called and the banner keeps whatever an earlier load
        // gave it.
        if (data.goods.banners != null && data.goods.banners.size() > 0) {
            for (HomeGoodsDetailBean.BannerBean item : data.goods.banners) {
                banners.add(item.image);
            }
            setData(banners, data.goods.label_details);
        }


        // The list is cleared first because this method runs on every resume; otherwise the detail
        // images would be appended again each time.
        layout_image_detail.removeAllViews();
        // 详情图片
        for (int i = 0; i < data.goods.details_img.size(); i++) {
            View mView = LayoutInflater.from(this).inflate(R.layout.home_goods_detail_item, null);
            ImageView detail = (ImageView) mView.findViewById(R.id.image_detail);
            // Image width is forced to the screen width stored by LoadingActivity, so each detail
            // image fills the row.
            detail.getLayoutParams().width = LoadingActivity.screenWidth;

            Glide.with(this).load(data.goods.details_img.get(i)).asBitmap().into(detail);
            // The inflated item wraps the ImageView in a FrameLayout. The view is detached from
            // that parent because Android refuses to add a view that already has one, and only the
            // bare ImageView is added to the list.
            FrameLayout vg = (FrameLayout) detail.getParent();
            if (vg != null) {
                vg.removeAllViews();
            }
            layout_image_detail.addView(detail);
        }

        tvGoodsPrice.setText(data.goods.price);
        tvOldPrice.setText("¥" + data.goods.market_price);
        // setFlags replaces every paint flag instead of adding one, which is why anti-aliasing is
        // switched back on right after.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.getPaint().setAntiAlias(true);// 抗锯齿

        tvGoodsDesc.setText(data.goods.intro);
        // A literal "null" string counts as missing, and the member price then falls back to the
        // normal price.
        if (!TextUtils.isEmpty(data.goods.shopkeeper_price) && !data.goods.shopkeeper_price.equals("null")) {
            tvVipPrice.setText(data.goods.shopkeeper_price);
        } else {
            tvVipPrice.setText(data.goods.price);
        }

        // The name line is rebuilt from scratch. Each non-empty label becomes a coloured rounded
        // tag over two leading spaces plus the label, followed by one space, and the goods name
        // comes last. For example, labels "New" and "" give a tag over "  New", a space, then the
        // name; the empty label adds nothing.
        tvGoodsName.setText("");
        if (data.goods.label_details != null){
            for (int i = 0; i < data.goods.label_details.size(); i++) {
                String label = data.goods.label_details.get(i).label;
                if (!TextUtils.isEmpty(label)){
                    String blank = "  " + label;
                    SpannableString ss = new SpannableString(blank);
                    RoundedBackgroundSpan span = new RoundedBackgroundSpan(HomeLimitBuyGoodsDetailActivity.this, data.goods.label_details.get(i).color);
                    ss.setSpan(span, 0, blank.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvGoodsName.append(ss);
                    tvGoodsName.append(" ");
                }
            }
        }
        tvGoodsName.append(data.goods.name);

        // Goods that are already collected show the selected state and cannot be clicked;
        // otherwise the button is active.
        if (data.goods.is_collect) {
            collectionView.setSelected(true);
            collectionView.setClickable(false);
            collectionView.setText("已收藏");
        } else {
            collectionView.setSelected(false);
            collectionView.setText("收藏");
            collectionView.setClickable(true);
        }
        collectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // auth_type 1 is the only value that allows collecting here. Any other stored
                // value, including the default 0 when none is saved, goes to the login flow.
                if (SPHelper.getIntValue("auth_type", 0) == 1) {
                    addCollect(data);
                } else {
                    JumpLoginUtils.jumpLogin(HomeLimitBuyGoodsDetailActivity.this);
                }
            }
        });
        // setOnClickListener makes a view clickable again, so the collected state has to be
        // reapplied after the listener is attached.
        collectionView.setClickable(!data.goods.is_collect);
    }

    //添加商品收藏
    private void addCollect(HomeGoodsDetailBean.DataBean data) {
        GsonRequestHelper requestHelper = new GsonRequestHelper(HomeLimitBuyGoodsDetailActivity.this);
        Map<String, String> params = new HashMap<>();
        List<Integer> goodsIds = new ArrayList<>();
        // The id must parse as an int, and the list is sent as a JSON array string: id "42"
        // becomes goods_ids=[42]. A non-numeric id throws NumberFormatException before any request
        // is sent.
        goodsIds.add(Integer.parseInt(data.goods.id));
        params.put("goods_ids", new Gson().toJson(goodsIds));
        params.put("access_token", SPHelper.getAccess_token());
        requestHelper.sendPOSTRequest(ApiDefine.GOODS_COLLECT, GoodsCollectSuccessBean.class, params, true, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // Switches the button to the same collected state a detail load would show, so a
                // second collect cannot be sent from this screen.
                collectionView.setSelected(true);
                collectionView.setText("已收藏");
                collectionView.setClickable(false);
                ToastUtils.makeText(HomeLimitBuyGoodsDetailActivity.this, getString(R.string.add_collect), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }


    /**
     * Converts dp to pixels by the screen density and truncates. For example, 10 dp at density
     * 2.75 gives 27.5, which is returned as 27.
     */
    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }

    // 处理活动中的状态
    private void initParicularView(final HomeGoodsDetailBean.DataBean data) {

        // Both rush and rush_item must be present in the details. The countdown is built from the
        // sale's start time, end time and the server's current time, and it writes into
        // tvHopeNext.
        final HomeGoodsDetailBean.RushBean rush = data.rush;
        final HomeGoodsDetailBean.RushItemBean rush_item = data.rush_item;

        //获取倒计时utils对象
        countDownUtil = new CountDownUtil(this, rush.started_at, rush.ended_at, rush.current_time, tvHopeNext);
        countDownUtil.setParticularPriceRefresh(new CountDownUtil.ParticularPriceRefresh() {
            @Override
            public void particularActivityGoing(int status) {
                // Stored for buyClick, which allows ordering only in stage 2 and refuses with one
                // message for stage 4 and another for every other value.
                particular_status = status;

                //还原字体色
                tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.white));
                int marginRight;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlTimeInfo.getLayoutParams();
                // The sale price is parsed again on every callback; rush_item.price must be a
                // numeric string, or Float.parseFloat throws.
                float nowPrice = Float.parseFloat(rush_item.price);
                tvNowPrice.setText(Utils.getPrice(nowPrice));
                //处理不同阶段活动
                switch (status) {
                    // Stage 1 shows the start time itself, a green strip, a 16 dp right margin and
                    // a dimmed button (alpha 0.4).
                    case 1: //距离开始 第一阶段
                        String startTime = rush.started_at;
                        tvActivityEnd.setText(startTime);
                        tvHopeNext.setText(R.string.start_really);
                        tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.black));
                        setBackground(1);
                        tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.c_76a505));
                        marginRight = 16;
                        params.rightMargin = (DensityUtil.dip2px(rlLimitBg.getContext(), (float) marginRight));
                        tvGoBuy.setText("即将开抢");
                        tvGoBuy.setAlpha(0.4f);
                        break;
                    // Stage 2 is the only stage in which buyClick places an order. The strip turns
                    // red and the button is fully opaque.
                    case 2://距离结束 第二阶段
                        tvActivityEnd.setText("距离结束仅剩");
                        setBackground(2);
                        tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.white));
                        tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.e72646));
                        marginRight = 21;
                        params.rightMargin = (DensityUtil.dip2px(rlLimitBg.getContext(), (float) marginRight));
                        tvGoBuy.setAlpha(1.0f);
                        tvGoBuy.setText("立即抢购");
                        break;
                    // Stage 3 clears the text of tvHopeNext and keeps the dimmed button of stage
                    // 1, but uses the 21 dp margin of stage 2.
                    case 3://距离开始 第三阶段
                        tvActivityEnd.setText("距离开始仅剩");
                        tvHopeNext.setText("");
                        setBackground(3);
                        tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.white));
                        tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.c_76a505));

                        marginRight = 21;
                        params.rightMargin = (DensityUtil.dip2px(rlLimitBg.getContext(), (float) marginRight));
                        tvGoBuy.setAlpha(0.4f);
                        tvGoBuy.setText("即将开抢");
                        break;

                    // Stage 4 hides the label and greys the strip, the price tag and the button.
                    // The background colour set here is replaced at once by the drawable from
                    // setBackground(4).
                    case 4://活动结束
                        tvHopeNext.setText(R.string.activity_end);
                        rlLimitBg.setBackgroundColor(rlLimitBg.getContext().getResources().getColor(R.color.gray_other));
                        tvActivityEnd.setVisibility(View.GONE);
                        setBackground(4);
                        tvHopeNext.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.b2b2b2));
                        tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.b2b2b2));
                        tvPreferentinal.setBackgroundResource(R.drawable.round_rect_gray);
                        marginRight = 16;
                        params.rightMargin = (DensityUtil.dip2px(rlLimitBg.getContext(), (float) marginRight));
                        tvGoBuy.setAlpha(1f);
                        tvGoBuy.setBackgroundResource(R.drawable.button_all_round_bg_gray_30dp_d1);
                        tvGoBuy.setText("活动已结束");
                        break;
                }

                // Runs after the stage switch, so stock and an earlier purchase override the stage
                // text on the buy button.
                isOtherStatus(data);

                // params was changed in place; setting it again makes the layout apply the new
                // right margin. For a status outside 1 to 4 the margin stays as it was.
                rlTimeInfo.setLayoutParams(params);
            }
        });
        countDownUtil.startTime();
    }


    //给banner 加上背景
    private void setBackground(int flag) {
        // Stages 1 and 3 share the green background, 2 is red and 4 is grey. Any other flag leaves
        // the background unchanged.
        switch (flag) {
            case 1://未开始
                rlLimitBg.setBackgroundResource(R.drawable.price_bg_green);
                break;
            case 2:  // 进行中
                rlLimitBg.setBackgroundResource(R.drawable.price_bg_red);
                break;
            case 3://即将开始
                rlLimitBg.setBackgroundResource(R.drawable.price_bg_green);
                break;
            case 4://已结束
                rlLimitBg.setBackgroundResource(R.drawable.price_bg_gray);

        }
    }

    /**
     * 处理其他状态下的按钮
     */
    private void isOtherStatus(HomeGoodsDetailBean.DataBean data) {
        // When stock is used up, the button shows either already-bought (red) or sold-out (grey).
        // While stock remains, only a purchase already made by this user changes the button;
        // otherwise the stage text set by the countdown stays.
        if (isRushEnd(data)) {
            if (goodsData.user_rushed.equals("1")) {
                tvGoBuy.setText("已抢购");
                tvGoBuy.setAlpha(1f);
                tvGoBuy.setBackgroundResource(R.drawable.button_all_round_bg_red_30dp);
            } else {
                tvGoBuy.setText("已售罄");
                tvGoBuy.setAlpha(1f);
                tvGoBuy.setBackgroundResource(R.drawable.button_all_round_bg_gray_30dp_d1);
            }

        } else {
            if (data.user_rushed.equals("1")) { // 已抢购
                tvGoBuy.setText("已抢购");
                tvGoBuy.setAlpha(1f);
                tvGoBuy.setBackgroundResource(R.drawable.button_all_round_bg_red_30dp);
            }
        }
    }

    /**
     * 判断活动商品，已抢购 库存是否为零
     */
    private boolean isRushEnd(HomeGoodsDetailBean.DataBean data) {
        // Both values must be integer strings. Sold out means rushed_stock has reached stock: 50
        // of 50 and 51 of 50 give true, 49 of 50 gives false.
        if (Integer.parseInt(data.rush_item.rushed_stock) >= Integer.parseInt(data.rush_item.stock)) {
            return true;
        } else {

            return false;
        }
    }

    // 底部按钮  跳转商品信息抢购。
    public void buyClick(View view) {
        // Clicks that arrive before the details have loaded are ignored.
        if (goodsData == null) {
            return;
        }
        // A sold-out item still leads to the order step for a user who already bought it. Every
        // other user gets the sold-out message, whatever the stage.
        if (isRushEnd(goodsData)) {
            if (goodsData.user_rushed.equals("1")) {
                goToBuyDetail();
            } else {
                ToastUtils.showText(this, "手慢了，该商品已售罄！");
            }

        } else {
            // particular_status 0 (no callback yet), 1 and 3 all fall through to the not-started
            // message.
            if (particular_status == 2) {
                goToBuyDetail();
            } else if (particular_status == 4) {
                ToastUtils.showText(this, "太晚了，活动已结束！");
            } else {
                ToastUtils.showText(this, "太早了，活动还未开始呢！");
            }
        }
    }

    private void goToBuyDetail() {
        // A user who is not logged in gets the login screen, with the footer_appear entry
        // animation, instead of an order.
        if (!JumpLoginUtils.isLogin()) {
            startActivity(new Intent(this, LoginMainJikeActivity.class));
            overridePendingTransition(R.anim.footer_appear, 0);
        } else {
            GsonRequestHelper requestHelper = new GsonRequestHelper(HomeLimitBuyGoodsDetailActivity.this);
            String url = "";
            // The order URL comes from the same intent item that fed the detail request, with
            // rush_item preferred. For example, rush 7 and goods 42 give the go-buying prefix plus
            // 7/goods/42/rush.
            if (goodsItem != null) {
                url = ApiDefine.LIMIT_TIME_GO_BUYING + goodsItem.rush_id + "/goods/" + goodsItem.goods_id + "/rush";
            } else if (goodsItem2 != null) {
                url = ApiDefine.LIMIT_TIME_GO_BUYING + goodsItem2.rush_id + "/goods/" + goodsItem2.goods_id + "/rush";
            }
            Map<String, String> params = new HashMap<>();
            params.put("access_token", SPHelper.getAccess_token());
            requestHelper.sendPOSTRequest(url, CheckOutBean.class, params, true, null);
            requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    if (response != null) {
                        CheckOutBean bean = (CheckOutBean) response;
                        // On success the returned URL opens in the web view, titled to confirm the
                        // order; otherwise the server's message is shown as a toast.
                        if (bean.getRet() == 0) {
                            Intent intent = new Intent(HomeLimitBuyGoodsDetailActivity.this, UrlWebViewActivity.class);
                            intent.putExtra("url", bean.getData().getUrl());
                            intent.putExtra("title", "确认下单");
                            startActivity(intent);
                        } else {
                            ToastUtils.showText(HomeLimitBuyGoodsDetailActivity.this, bean.getData().getMsg());
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {

                }
            });
        }
    }

    //填充轮播图的数据
    private void setData(List<String> banners, List<HomeGoodsDetailBean.LabelBean> label_details) {
        // A non-empty banner list is sized as a square with the screen width as its side; an empty
        // list collapses the banner to zero height.
        if (banners.size() > 0) {
            //设置比例1:1
            sightBanner.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
            sightBanner.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        } else {
            sightBanner.getLayoutParams().height = 0;
        }

        // Each page holder receives the label list as well as the image URL list.
        sightBanner.setPages(new CBViewHolderCreator() {
            @Override
            public GoodsDetailBannerHolderView createHolder() {
                return new GoodsDetailBannerHolderView(label_details);
            }
        }, banners);
        sightBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});

        // Automatic turning every 5000 ms, the page indicators and swiping are enabled only with
        // two or more pages.
        if (banners.size() > 1) { //大于1 才开始滚动
            if (!isTuring) {
                sightBanner.startTurning(5000);
                isTuring = true;
            }
            sightBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            sightBanner.setPointViewVisible(true);
            sightBanner.setManualPageable(true);
            //适配
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(sightBanner.getLayoutParams());
            linearParams.setMargins(0, 0, 0, 0);
        } else {
            //适配
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(sightBanner.getLayoutParams());
            sightBanner.setLayoutParams(linearParams);
            sightBanner.stopTurning();
            isTuring = false;
            sightBanner.setPointViewVisible(false);
            sightBanner.setManualPageable(false);
        }

        // Refreshes the pages after the list and the settings above have been applied.
        sightBanner.notifyDataSetChanged();
    }

    /**
     * 分享
     *
     * @param v
     */
    public void shareGoods(View v) {
        // Sharing requires login; otherwise the login screen opens.
        if (!JumpLoginUtils.isLogin()) {
            startActivity(new Intent(this, LoginMainJikeActivity.class));
            overridePendingTransition(R.anim.footer_appear, 0);
        } else {
            showSharePop(rl_detail);
        }
    }

    /**
     * 显示分享的popupWindow
     *
     * @param contentView 参照物
     */
    private void showSharePop(View contentView) {
        // A tap while the popup is already showing is ignored, so repeated taps do not stack
        // popups.
        if (share_popupWindow != null && share_popupWindow.isShowing()) {
            return;
        }
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.act_goods_share_app, null);
        share_popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置背景遮罩
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Makes the activity window 40% opaque while the popup is up; the dismiss listener sets
        // alpha back to 1.0.
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        share_popupWindow.setFocusable(true);
        // A background drawable together with focusable is what lets a touch outside the popup, or
        // the back key, dismiss it.
        share_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        share_popupWindow.setAnimationStyle(R.style.Popupwindow);

        // 计算popupWindow在屏幕中的位置
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);

        // The popup is anchored at the bottom-left of the window, with a y offset equal to the
        // negative of the anchor's top on screen.
        share_popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);

        // 给PopupWindow设置消失监听
        share_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 当PopupWindow消失时恢复窗口背景
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });

        TextView mShareText = (TextView) layout.findViewById(R.id.text_share);
        TextView mShareRevenue = (TextView) layout.findViewById(R.id.text_share_profit);
        mShareText.setText("分享");
        mShareRevenue.setVisibility(View.GONE);

        LinearLayout layout_poster = (LinearLayout) layout.findViewById(R.id.layout_poster);
        LinearLayout layout_text = (LinearLayout) layout.findViewById(R.id.layout_text);
        LinearLayout layout_link = (LinearLayout) layout.findViewById(R.id.layout_link);

        // Starts the staggered entrance of the three share options.
        shareIconAnim(layout_poster, layout_text, layout_link);

        //分享海报
        layout_poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option closes the popup first and acts only when details have loaded.
                share_popupWindow.dismiss();
                if (goodsData != null) {
                    Intent intent = new Intent(HomeLimitBuyGoodsDetailActivity.this, ShareHaiBaoActivity.class);
                    intent.putExtra("id", goodsData.goods.id);
                    intent.putExtra("type", "goods");
                    intent.putExtra("share_id", shareId);
                    intent.putExtra("shareWay", "poster");
                    startActivity(intent);
                    // The share id is spent after one use; the next detail load fetches a new one.
                    shareId = "";
                }
            }
        });
//分享图文
        layout_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_popupWindow.dismiss();
                if (goodsData != null) {
                    IncidentRecordUtils.recordIncidentNew(HomeLimitBuyGoodsDetailActivity.this, "12", "182.1.2");
                    Intent intent = new Intent(HomeLimitBuyGoodsDetailActivity.this, TuWenShareActivity.class);
                    intent.putExtra("share_id", shareId);
                    intent.putExtra("goodsId", goodsData.goods.id);
                    intent.putExtra("friendUrl", goodsData.goods.share_url);
                    intent.putExtra("shareWay", "imageText");
                    startActivity(intent);
                    shareId = "";
                }
            }
        });
        // 分享链接
        layout_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_popupWindow.dismiss(); // 销毁弹出框
                if (goodsData != null) {
                    WebInfoBean webInfoBean = new WebInfoBean();
                    // Appends shareWay=link with ? or &, depending on whether the URL already has
                    // a query. For example, a share URL ending in item becomes item?shareWay=link,
                    // and item?id=3 becomes item?id=3&shareWay=link.
                    String url = goodsData.goods.share_url;
                    if (url.contains("?")) {
                        url = url + "&shareWay=link";
                    } else {
                        url = url + "?shareWay=link";
                    }
                    // friend_url is set only when wap_url is non-empty. It carries both
                    // shareWay=link and the current share id, which is empty when getShareId has
                    // not yet succeeded.
                    if (!TextUtils.isEmpty(goodsData.goods.wap_url)) {
                        if (goodsData.goods.wap_url.contains("?")) {
                            webInfoBean.friend_url = goodsData.goods.wap_url + "&shareWay=link" + "&share_id=" + shareId;
                        } else {
                            webInfoBean.friend_url = goodsData.goods.wap_url + "?shareWay=link" + "&share_id=" + shareId;
                        }
                    }
                    webInfoBean.scene = "goods";
                    webInfoBean.setType("goods");
                    webInfoBean.setUrl(url);
                    webInfoBean.setTitle(goodsData.goods.name);
                    webInfoBean.setId(goodsData.goods.id);
                    ShareCommonActivity.share(HomeLimitBuyGoodsDetailActivity.this, webInfoBean, page_url);
                    shareId = "";
                }
            }
        });

    }

    private void shareIconAnim(final LinearLayout layout_poster, final LinearLayout layout_text, final LinearLayout layout_link) {
        // Each icon slides up over 300 ms, from 1.5 times its own height below into its final
        // place.
        final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF
                , 0, Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setRepeatCount(1);

        layout_poster.startAnimation(animation);
        // The three options are chained in 300 ms steps. At 300 ms the poster option becomes
        // visible and the text option starts moving; at 600 ms the text option is shown and the
        // link option starts; at 900 ms the link option is shown.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                layout_poster.setVisibility(View.VISIBLE);
                layout_poster.clearAnimation();

                layout_text.startAnimation(animation);
            }
        }, 300);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                layout_text.setVisibility(View.VISIBLE);
                layout_text.clearAnimation();

                layout_link.startAnimation(animation);
            }
        }, 600);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                layout_link.setVisibility(View.VISIBLE);
                layout_link.clearAnimation();
            }
        }, 900);
    }


    public void askCustomer(View v) {
// 联系客服
        if (!JumpLoginUtils.isLogin()) {
            startActivity(new Intent(this, LoginMainJikeActivity.class));
            overridePendingTransition(R.anim.footer_appear, 0);
        } else {
            IncidentRecordUtils.recordIncidentNew(this, "2", "57.3.1");
            // Opens customer chat for the store org id taken from the loaded details, so goodsData
            // must already be set at this point.
            Intent intent = new Intent(this, CustomerChatActivity.class);
            intent.putExtra("orgId", goodsData.service.org_id);
            intent.putExtra("storeName", "");
            startActivity(intent);
        }
    }

    public void back(View v) {
        this.finish();
        // Closes the screen with a slide-right transition.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }


    /**
     * 领取优惠券的点击事件
     */
    public void couponClick(View view) {
    }


    /**
     * Registers the goods with the share service, sending its id, name and share_url with type 1.
     * On ret 0 the returned id is kept in shareId for the next share action. It runs only after
     * goodsData has been set.
     */
    private void getShareId() {
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        Map<String, String> params = new HashMap<>();
        params.put("element_id", goodsData.goods.id);
        params.put("element_name", goodsData.goods.name);
        params.put("share_url", goodsData.goods.share_url);
        params.put("type", String.valueOf(1));
        params.put("access_token", SPHelper.getAccess_token());
        requestHelper.sendPOSTRequest(ApiDefine.GET_SHARE_ID, GetShareIdBean.class, params, true, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                GetShareIdBean bean = (GetShareIdBean) response;
                if (bean.ret == 0){
                    shareId = bean.data.share_id;
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

}
