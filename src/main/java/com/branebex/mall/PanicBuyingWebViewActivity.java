/*
 * Shows a rush-sale goods page in a web view and drives its bottom bar from the server's view of
 * that sale. On create it loads the page URL from the intent and posts a goods-info request. The
 * reply picks a button state from the start, end and current times, ownership and remaining stock,
 * and may start a once-per-second countdown on the handler. A tap in state 0 posts to the bean's
 * fetch URL. Both replies come back through the same onSuccess, told apart by type. The fetched
 * bean is the shared state that later steps read, so the button does nothing until it has loaded.
 */
package com.branebex.mall;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.branebex.mall.bean.FetchBaseBean;
import com.branebex.mall.bean.PromotionGoodsFetchBaseBean;
import com.branebex.mall.bean.PromotionGoodsFetchBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.widget.PromotionOrderDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Rush-sale goods page: a web view with a bottom bar showing a countdown, the share already sold
 * and one action button. The button follows buttonState codes: 0 buy now (enabled), 1 already
 * obtained (enabled), 2 out of stock (disabled), 3 not yet started (disabled), 4 ended (disabled).
 */
public class PanicBuyingWebViewActivity extends BaseWebViewActivity implements GsonRequestHelper.OnResponseListener, View.OnClickListener {
    /**
     * Promotion id from the intent; with goodsId it forms the request path
     * /v1.3/promotion/rush/{pro_id}/goods/{goodsId}.
     */
    private String pro_id;
    private String goodsId;
    private String source = "";

    private View free_trial_bottom;
    private Button btn_free_trial_apply;
    private TextView text_end_hour;
    private TextView text_end_minute;
    private TextView text_end_second;
    private TextView tv_goods_sell;
    private ProgressBar pv_goods_progressg;

    /**
     * Seconds left until the sale starts, taken as start_time minus current_time and decremented
     * by the countdown runnable; the hh:mm:ss display treats it as seconds.
     */
    private long leftTime;
    /**
     * Goods data from the last successful info reply, null until then; its buttonState is where
     * the current button state lives, read by onClick and by the countdown.
     */
    private PromotionGoodsFetchBean promotionGoodsFetchBean;
    /**
     * Each screen has its own queue of countdown posts, cleared when the screen is destroyed.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panicbuying_webview);
        init();
    }

    private void init() {
        text_end_hour = (TextView) findViewById(R.id.text_end_hour);
        text_end_minute = (TextView) findViewById(R.id.text_end_minute);
        text_end_second = (TextView) findViewById(R.id.text_end_second);
        UIResize.setLinearResizeUINew3(text_end_hour, 40, 40);
        UIResize.setLinearResizeUINew3(text_end_minute, 40, 40);
        UIResize.setLinearResizeUINew3(text_end_second, 40, 40);

        free_trial_bottom = findViewById(R.id.panic_buying_bottom);
        UIResize.setLinearResizeUINew3(free_trial_bottom, 640, 95);

        btn_free_trial_apply = (Button) findViewById(R.id.btn_free_trial_apply);
        btn_free_trial_apply.setOnClickListener(this);
        UIResize.setRelativeResizeUINew3(btn_free_trial_apply, 196, 52);
        tv_goods_sell = (TextView) findViewById(R.id.tv_goods_sell);
        pv_goods_progressg = (ProgressBar) findViewById(R.id.pv_goods_progressg);

        // getExtras() is used without a null check, so this screen must be started with an intent
        // carrying these extras.
        String shopUrl = getIntent().getExtras().getString("shopUrl");
        pro_id = getIntent().getExtras().getString("pro_id");
        goodsId = getIntent().getExtras().getString("goodsId");
        source = getIntent().getExtras().getString("source");
        loadUrl(shopUrl, null);
        getGoodsInfo();

        // Clears every post on this screen's handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPagerFinishedOpt() {
        // Called when the page finishes loading; only then is the bottom bar made visible,
        // whatever state the info reply has already put it in.
        free_trial_bottom.setVisibility(View.VISIBLE);
    }

    private void getGoodsInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(this);
        // The reply arrives in onSuccess as a PromotionGoodsFetchBaseBean; unlike getFetch, this
        // passes false as the fourth argument.
        helper.sendPOSTRequest(ApiDefine.API_URL_BASE + "/v1.3/promotion/rush/" + pro_id + "/goods/" + goodsId, PromotionGoodsFetchBaseBean.class, params, false, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(Object obj) {
        if (obj != null) {
            if (obj instanceof PromotionGoodsFetchBaseBean) {
                PromotionGoodsFetchBaseBean bean = (PromotionGoodsFetchBaseBean) obj;
                // ret 0 means success; any other ret falls to the else below, which zeroes the
                // clock and shows the sale as ended with the button disabled.
                if (bean.getRet() == 0) {
                    promotionGoodsFetchBean = bean.getData().getGoods();
                    if (promotionGoodsFetchBean != null) {
                        String progressText = String.format(getString(R.string.str_buying), promotionGoodsFetchBean.getPromotion_rushed());
                        tv_goods_sell.setText(progressText);
                        // Percent sold with integer division: 30 rushed of 120 total stock gives
                        // 3000 / 120 = 25.
                        pv_goods_progressg.setProgress(promotionGoodsFetchBean.getPromotion_rushed() * 100 / promotionGoodsFetchBean.getPromotion_total_stock());
                        // Time until start is measured against the reply's own current_time rather
                        // than the device clock.
                        long ready = promotionGoodsFetchBean.getStart_time() - promotionGoodsFetchBean.getCurrent_time();
                        if (ready > 0) {
                            leftTime = ready;
                            // Example: ready 3725 gives 01, 02 and 05 (3725/3600 = 1, 3725%3600 =
                            // 125 and 125/60 = 2, 3725%60 = 5).
                            text_end_hour.setText(String.format("%02d", leftTime / 3600));
                            text_end_minute.setText(String.format("%02d", (leftTime % 3600) / 60));
                            text_end_second.setText(String.format("%02d", leftTime % 60));
                            // Starts the countdown; the runnable reposts itself each second while
                            // the state stays 3.
                            handler.postDelayed(runnable, 1000);
                            btn_free_trial_apply.setText(R.string.str_buying_ready);
                            promotionGoodsFetchBean.setButtonState(3);
                        } else if (promotionGoodsFetchBean.getEnd_time() - promotionGoodsFetchBean.getCurrent_time() > 0) {
                            leftTime = 0;
                            text_end_hour.setText("00");
                            text_end_minute.setText("00");
                            text_end_second.setText("00");
                            if (promotionGoodsFetchBean.isUser_owned()) {
                                btn_free_trial_apply.setText(R.string.str_buying_success);
                                promotionGoodsFetchBean.setButtonState(1);
                            } else {
                                if (promotionGoodsFetchBean.getPromotion_remain_stock() > 0) {
                                    btn_free_trial_apply.setText(R.string.str_buying_now);
                                    promotionGoodsFetchBean.setButtonState(0);
                                } else {
                                    btn_free_trial_apply.setText(R.string.str_buying_not_enough);
                                    promotionGoodsFetchBean.setButtonState(2);

                                }
                            }
                        } else {
                            // Past the end time the button is chosen as in the sale window, except
                            // that stock left shows the sale as ended (state 4) rather than buy
                            // now. leftTime is left unchanged.
                            text_end_hour.setText("00");
                            text_end_minute.setText("00");
                            text_end_second.setText("00");
                            if (promotionGoodsFetchBean.isUser_owned()) {
                                btn_free_trial_apply.setText(R.string.str_buying_success);
                                promotionGoodsFetchBean.setButtonState(1);
                            } else {
                                if (promotionGoodsFetchBean.getPromotion_remain_stock() > 0) {
                                    btn_free_trial_apply.setText(R.string.str_buying_end);
                                    promotionGoodsFetchBean.setButtonState(4);
                                } else {
                                    btn_free_trial_apply.setText(R.string.str_buying_not_enough);
                                    promotionGoodsFetchBean.setButtonState(2);
                                }
                            }
                        }
                        // Applies the chosen state through changeApplyButtonState, which sets the
                        // same text plus the enabled flag and white text colour, so the setText
                        // calls above must stay in step with its table.
                        changeApplyButtonState(promotionGoodsFetchBean.getButtonState());
                    }
                } else {
                    text_end_hour.setText("00");
                    text_end_minute.setText("00");
                    text_end_second.setText("00");
                    btn_free_trial_apply.setText(R.string.str_buying_end);
                    btn_free_trial_apply.setEnabled(false);
                }
            } else if (obj instanceof FetchBaseBean) {
                // Reply to getFetch; the button only calls it in state 0, after
                // promotionGoodsFetchBean has been loaded.
                FetchBaseBean fetchBaseBean = (FetchBaseBean) obj;
                if (fetchBaseBean.getRet() == 0) {
                    // Success marks the goods as owned locally and moves to state 1 without
                    // refetching, so a later tap opens the order or favourites page.
                    promotionGoodsFetchBean.setUser_owned(true);
                    promotionGoodsFetchBean.setButtonState(1);
                    changeApplyButtonState(promotionGoodsFetchBean.getButtonState());

                    // Non-cancelable dialog whose OK opens the order confirmation page with source
                    // app_rush_goods_pop, while the button path uses app_rush_goods.
                    PromotionOrderDialog promotionOrderDialog = new PromotionOrderDialog(this, R.style.CustomDialog);
                    promotionOrderDialog.show();
                    promotionOrderDialog.getContent().setText(R.string.str_buying_order_success);
                    promotionOrderDialog.getOk().setText(R.string.str_next);
                    promotionOrderDialog.setCancelable(false);
                    promotionOrderDialog.setOnButtonClickListener(new PromotionOrderDialog.OnButtonClickListener() {
                        @Override
                        public void okClick() {
                            Intent intent = new Intent(PanicBuyingWebViewActivity.this, PromotionOrderWebViewActivity.class);
                            intent.putExtra("goods_id", promotionGoodsFetchBean.getPromotion_goods_id());
                            intent.putExtra("pro_id", promotionGoodsFetchBean.getPromotion_id());
                            intent.putExtra("title", "确认订单");
                            intent.putExtra("source", "app_rush_goods_pop");
                            startActivity(intent);
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
                } else {
                    // Failure shows the server's message in a cancelable dialog; OK reloads the
                    // goods info so the bar reflects current stock and ownership.
                    PromotionOrderDialog promotionOrderDialog = new PromotionOrderDialog(this, R.style.CustomDialog);
                    promotionOrderDialog.show();
                    promotionOrderDialog.getContent().setTextColor(getResources().getColor(R.color.gray));
                    promotionOrderDialog.getContent().setText(fetchBaseBean.getData().getMsg());
                    promotionOrderDialog.getOk().setText(R.string.str_know);
                    promotionOrderDialog.setCancelable(true);
                    promotionOrderDialog.getTitle().setBackgroundResource(R.drawable.promotion_fail);
                    promotionOrderDialog.setOnButtonClickListener(new PromotionOrderDialog.OnButtonClickListener() {
                        @Override
                        public void okClick() {
                            getGoodsInfo();
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
                }
            }
        }
    }

    /**
     * Maps a state code to text and enabled flag per the table in the class comment; an unknown
     * code leaves text and enabled as they were but still sets the text white.
     */
    private void changeApplyButtonState(int buttonState) {
        switch (buttonState) {
            case 0:
                btn_free_trial_apply.setText(R.string.str_buying_now);
                btn_free_trial_apply.setEnabled(true);
                break;
            case 1:
                btn_free_trial_apply.setText(R.string.str_buying_success);
                btn_free_trial_apply.setEnabled(true);
                break;
            case 2:
                btn_free_trial_apply.setText(R.string.str_buying_not_enough);
                btn_free_trial_apply.setEnabled(false);
                break;
            case 3:
                btn_free_trial_apply.setText(R.string.str_buying_ready);
                btn_free_trial_apply.setEnabled(false);
                break;
            case 4:
                btn_free_trial_apply.setText(R.string.str_buying_end);
                btn_free_trial_apply.setEnabled(false);
                break;
            default:
                break;
        }
        btn_free_trial_apply.setTextColor(getResources().getColor(R.color.white));
    }

    // Counts down to the rush start once per second while the button is in the "ready" state
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Once the state leaves 3 the runnable stops reposting, which ends the countdown.
            if (promotionGoodsFetchBean.getButtonState() == 3) {
                // Decrements before testing, so a leftTime of 1 goes straight to the zero branch
                // on the next tick.
                leftTime--;
                if (leftTime > 0) {
                    text_end_hour.setText(String.format("%02d", leftTime / 3600));
                    text_end_minute.setText(String.format("%02d", (leftTime % 3600) / 60));
                    text_end_second.setText(String.format("%02d", leftTime % 60));
                    handler.postDelayed(this, 1000);
                } else {
                    text_end_hour.setText("00");
                    text_end_minute.setText("00");
                    text_end_second.setText("00");
                    // Reaching zero opens the sale locally as buy now, without asking the server
                    // about stock or ownership.
                    promotionGoodsFetchBean.setButtonState(0);
                    changeApplyButtonState(promotionGoodsFetchBean.getButtonState());
                    // This repost runs once more at once and then stops, since the state is now 0
                    // rather than 3.
                    handler.postDelayed(this, 0);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_free_trial_apply:
                if (promotionGoodsFetchBean != null) {
                    // Records the tap whenever goods data exists; only states 0 and 1 lead to any
                    // further action.
                    IncidentRecordUtils.recordIncident(this, 10, 3, "");
                    if (promotionGoodsFetchBean.getButtonState() == 0) {
                        getFetch(promotionGoodsFetchBean.getFetch_url());
                    } else if (promotionGoodsFetchBean.getButtonState() == 1) {
                        // build_order true sends the user to the favourites page; otherwise to the
                        // order confirmation page for this goods.
                        if (promotionGoodsFetchBean.isBuild_order()) {
                            Intent intent = new Intent(this, FavouritesWebViewActivity.class);
                            intent.putExtra("source", "app_rush_goods");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, PromotionOrderWebViewActivity.class);
                            intent.putExtra("goods_id", promotionGoodsFetchBean.getPromotion_goods_id());
                            intent.putExtra("pro_id", promotionGoodsFetchBean.getPromotion_id());
                            intent.putExtra("title", "确认订单");
                            intent.putExtra("source", "app_rush_goods");
                            startActivity(intent);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void getFetch(String fetchUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(this);
        // The reply arrives in onSuccess as a FetchBaseBean; this passes true as the fourth
        // argument, and the helper's dialog is read just below.
        helper.sendPOSTRequest(fetchUrl, FetchBaseBean.class, params, true, null);
        // Returning false leaves every key, including back, to the dialog's own handling.
        helper.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                return false;
            }
        });
        helper.setOnResponseListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown posts so the runnable cannot touch views after the screen is
        // gone.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void invite() {

    }
}
