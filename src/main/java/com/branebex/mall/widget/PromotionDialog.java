/*
 * Shows a full-screen flash-sale dialog built from a PromotionRushBean. It runs a per-second
 * countdown until the sale starts, then shows a button that alternates between shown and hidden at
 * random spots until the sale window runs out. Tapping the button posts a fetch request; a
 * successful reply opens a pay panel that launches the order page. When the window ends, the
 * dialog either shows a failure message taken from the coin-update reply or closes. All timing
 * runs on one Handler shared by three runnables, and success, failure and dismissal clear its
 * queue; initData needs the views and screen size that onCreate sets up.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.branebex.mall.PromotionOrderWebViewActivity;
import com.branebex.mall.R;
import com.branebex.mall.bean.PromotionFetchBean;
import com.branebex.mall.bean.PromotionRushBean;
import com.branebex.mall.bean.UpdateCoinBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;

import java.util.HashMap;

public class PromotionDialog extends Dialog implements GsonRequestHelper
        .OnResponseListener, DialogInterface.OnDismissListener, View.OnClickListener {
    /**
     * Root view that show() stretches to the screen size.
     */
    private RelativeLayout contentViewLayout;
    /**
     * Screen width and height in pixels from onCreate, used both to size the root and as the range
     * for the button's random margins.
     */
    private int dialogWidth, dialogHeight;
    /**
     * runnable, buttonRunnable and finishRunnable all post to this Handler, so removing its
     * callbacks stops every timer at once.
     */
    private Handler handler = new Handler();
    private ImageView closeButton, tipsView, testButton, promotionDialogBg;
    private FrameLayout panicCircleView, promotionSuccess;
    private Button promotionPay, promotionCancel;
    private LinearLayout promotionAnimation, promotionPayLayout;
    private TextView timeView, promotionInfo;
    /**
     * Seconds until the sale starts (start_time minus current_time); stays -1 until initData runs
     * and drops by one on each countdown tick.
     */
    private long leftTime = -1;
    //倒计时时间戳
    private long endTime = -1;
    /**
     * Length in milliseconds of the delay buttonRunnable last posted; it is 0 on the first run, so
     * nothing is subtracted before any wait.
     */
    private long delTime = 0;
    private PromotionRushBean promotionRushBean;
    /**
     * Set while a fetch is in flight so repeated taps send one request; cleared by either response
     * callback.
     */
    private boolean isLoading;
    // 漂移按钮显示 间隔
    private long showTime;
    // 漂移按钮隐藏 间隔
    private long hiddenTime;
    /**
     * Message from the coin-update reply; at the end of the window a non-empty value becomes the
     * failure text, and an empty or null one closes the dialog at once.
     */
    private String errorMsg;

    /**
     * Leaves promotionRushBean null, so initData dismisses the dialog as soon as it is created;
     * the protected constructor behaves the same way.
     */
    public PromotionDialog(Context context) {
        super(context);
    }

    /**
     * The only constructor that supplies the bean which onCreate passes to initData.
     */
    public PromotionDialog(Context context, int themeResId, PromotionRushBean
            promotionRushBean) {
        super(context, themeResId);
        this.promotionRushBean = promotionRushBean;
    }

    protected PromotionDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_panic);

        contentViewLayout = (RelativeLayout) findViewById(R.id.content_view);
        ImageView animRotateImageView = (ImageView) findViewById(R.id.anim_rotate);

        // Starts the rotate animation with a linear interpolator so it turns at a constant rate.
        Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.panic_circle_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);
        animRotateImageView.startAnimation(rotateAnim);
        closeButton = (ImageView) findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        tipsView = (ImageView) findViewById(R.id.tips_view);
        panicCircleView = (FrameLayout) findViewById(R.id.panic_circle);
        testButton = (ImageView) findViewById(R.id.testButton);
        // The button stays gone until a timer decides to show it.
        testButton.setVisibility(View.GONE);
        testButton.setOnClickListener(this);
        timeView = (TextView) findViewById(R.id.panic_time);
        // Shows -1 until the countdown runnable writes the real value.
        timeView.setText(String.valueOf(leftTime));
        // Clears timers left from an earlier creation before initData posts new ones.
        handler.removeCallbacksAndMessages(null);
        promotionAnimation = (LinearLayout) findViewById(R.id.promotion_animation);
        promotionAnimation.setVisibility(View.GONE);
        promotionSuccess = (FrameLayout) findViewById(R.id.promotion_success);
        promotionSuccess.setVisibility(View.GONE);
        promotionDialogBg = (ImageView) findViewById(R.id.promotion_dialog_bg);
        promotionInfo = (TextView) findViewById(R.id.promotion_info);
        promotionPay = (Button) findViewById(R.id.promotion_pay);
        promotionPay.setOnClickListener(this);
        promotionCancel = (Button) findViewById(R.id.promotion_cancel);
        promotionCancel.setOnClickListener(this);
        promotionPayLayout = (LinearLayout) findViewById(R.id.promotion_pay_layout);

        // Reads the screen size rather than the dialog's own size, so show() can stretch the root
        // to full screen.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        dialogWidth = dm.widthPixels;
        dialogHeight = dm.heightPixels;
        // Registering here means dismissal by any route stops the Handler.
        this.setOnDismissListener(this);
        initData(promotionRushBean);
        // Records an incident when the dialog is created.
        IncidentRecordUtils.recordIncidentNew(getContext(), "1", "16");
    }

    // 设置 数据
    public void initData(PromotionRushBean promotionRushBean) {
        this.promotionRushBean = promotionRushBean;
        if (promotionRushBean != null) {
            // Show and hidden times are scaled by 1000 to milliseconds for postDelayed; for
            // example, 3 becomes 3000 ms.
            showTime = (long) (promotionRushBean.getData().getPromotion().getFlash_show_time() * 1000);
            hiddenTime = (long) (promotionRushBean.getData().getPromotion().getFlash_hidden_time() * 1000);
            // The factor of 1000 on endTime turns these timestamp differences into milliseconds,
            // while leftTime stays in the same units as the raw timestamps.
            leftTime = promotionRushBean.getData().getPromotion().getStart_time() -
                    promotionRushBean.getData().getPromotion().getCurrent_time();
            //倒计时时间戳
            endTime = (promotionRushBean.getData().getPromotion().getEnd_time() -
                    promotionRushBean.getData().getPromotion().getCurrent_time()) * 1000L;
            // Not started yet: with current_time 100, start_time 105 and end_time 165, leftTime is
            // 5, so the countdown runs and endTime becomes (165-105)*1000 = 60000 ms, the whole
            // window counted from the start, because buttonRunnable only begins when the countdown
            // ends. A leftTime of 0 or 1 falls through to the started branch.
            if (leftTime > 1) {
                promotionAnimation.setVisibility(View.VISIBLE);
                // A delay of 0 runs the first tick on the next Handler pass, showing the full
                // count immediately.
                handler.postDelayed(runnable, 0);
                //倒计时时间戳
                endTime = (promotionRushBean.getData().getPromotion().getEnd_time() -
                        promotionRushBean.getData().getPromotion().getStart_time()) * 1000L;
            } else if (endTime > 0) {
                // Already started with the window still open: place the button, request the coin
                // update and start the show/hide cycle at once. If the window has also passed,
                // neither branch posts anything.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        testButton.getLayoutParams();
                // Random margins keep the button's left edge between 0 and screen width minus its
                // width; a 1080 px screen and a 200 px button give 0 to 879.
                layoutParams.leftMargin = (int) (Math.random() * (dialogWidth -
                        testButton.getWidth()));
                layoutParams.topMargin = (int) (Math.random() * (dialogHeight - testButton
                        .getHeight()));
                // Kept gone so that buttonRunnable's first run takes its show branch, which picks
                // a new spot and makes the button visible.
                testButton.setVisibility(View.GONE);
                testButton.setLayoutParams(layoutParams);
                testButton.invalidate();
                LogUtils.e("TAG", "left = " + layoutParams.leftMargin + " top = " +
                        layoutParams.topMargin);
                updateCoin();
                handler.postDelayed(buttonRunnable, 0);
            }
        } else {
            // With no data there is nothing to show.
            dismiss();
        }
    }


    public void closeClick(View view) {
        dismiss();
    }

    /**
     * Synchronizing on the dialog and checking isLoading allows one fetch in flight; the tapped
     * view is hidden even when a fetch is already pending.
     */
    public void panicClick(View view) {
        synchronized (this) {
            if (!isLoading) {
                fetchGoods(promotionRushBean.getData().getPromotion().getFetch_url());
                IncidentRecordUtils.recordIncidentNew(getContext(), "2", "16.2.1");
            }
        }
        view.setVisibility(View.INVISIBLE);
    }


    /**
     * Posts the access token to the fetch URL from the bean and expects a PromotionFetchBean; the
     * reply returns through onSuccess or onError on this dialog.
     */
    private void fetchGoods(String fetch_url) {
        isLoading = true;
        GsonRequestHelper mHelper = new GsonRequestHelper(getContext());
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        mHelper.sendPOSTRequest(fetch_url, PromotionFetchBean.class, params, false, null);
        mHelper.setOnResponseListener(this);
    }

    /**
     * Posts the token, promotion id and goods id to the coin-update endpoint; the reply's message
     * is kept in errorMsg for the end of the window. Called when the button phase starts, from
     * either initData or the countdown.
     */
    private void updateCoin() {
        GsonRequestHelper mHelper = new GsonRequestHelper(getContext());
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("promotion_id", promotionRushBean.getData().getPromotion().getPromotion_id());
        params.put("promotion_goods_id", promotionRushBean.getData().getPromotion()
                .getPromotion_goods_id());
        LogUtils.e("TAG", " promotion_id = " + promotionRushBean.getData().getPromotion().getPromotion_id() +
                " promotion_goods_id = " + promotionRushBean.getData().getPromotion()
                .getPromotion_goods_id());
        mHelper.sendPOSTRequest(ApiDefine.KRAPI_UNICOIN_UPDATE, UpdateCoinBean.class, params, false, null);
        mHelper.setOnResponseListener(this);
    }

    /**
     * Clears isLoading so the button can be tapped again after a failed request of either kind.
     */
    @Override
    public void onError(VolleyError error) {
        isLoading = false;
    }


    /**
     * Both requests share this listener, so replies are told apart by their class.
     */
    @Override
    public void onSuccess(Object o) {
        if (o != null) {
            if (o instanceof PromotionRushBean) {
                ((PromotionRushBean) o).getRet();
            } else if (o instanceof PromotionFetchBean) {
                PromotionFetchBean promotionFetchBean = (PromotionFetchBean) o;
                // Only ret 0 counts as a win: the success panel and pay buttons appear, and all
                // timers stop so the button cycle and the end-of-window handling no longer run.
                // Any other ret leaves the screen as it was.
                if (promotionFetchBean.getRet() == 0) {
                    promotionSuccess.setVisibility(View.VISIBLE);
                    promotionDialogBg.setImageResource(R.drawable.promotion_success_tag);
                    promotionInfo.setText(promotionFetchBean.getData().getMsg());
                    promotionPayLayout.setVisibility(View.VISIBLE);
                    handler.removeCallbacksAndMessages(null);
                    IncidentRecordUtils.recordIncidentNew(getContext(), "2", "16.2.1");
                }
            } else if (o instanceof UpdateCoinBean) {
                UpdateCoinBean updateCoinBean = (UpdateCoinBean) o;
                if (updateCoinBean.getData() != null) {
                    errorMsg = updateCoinBean.getData().getMsg();
                }
            }
        }
        // Reached for every reply, including null, so isLoading never stays set after a response.
        isLoading = false;
    }

    /**
     * Opens the order page with the goods and promotion ids plus fixed title and source extras,
     * then closes this dialog.
     */
    public void payClick(View view) {
        // 请求下单
        Intent intent = new Intent(getContext(), PromotionOrderWebViewActivity.class);
        intent.putExtra("goods_id", promotionRushBean.getData().getPromotion().getPromotion_goods_id());
        intent.putExtra("pro_id", promotionRushBean.getData().getPromotion().getPromotion_id());
        intent.putExtra("title", "确认订单");
        intent.putExtra("source", "app_rush_goods");
        getContext().startActivity(intent);
        dismiss();
    }

    /**
     * Countdown tick, once per second. For leftTime 2, it shows 2 and reschedules. Next it shows
     * 1, hides the tips, shrinks the circle and reschedules. At 0 it stops, requests the coin
     * update, shows the button at a random spot and posts buttonRunnable one second later.
     * leftTime drops after every tick.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (leftTime <= 1) {
                tipsView.setVisibility(View.INVISIBLE);
                timeView.setText(String.valueOf(leftTime));
                if (leftTime == 1) {
                    // Scales from full size to zero, pivoted at the horizontal centre and bottom
                    // edge, over 300 ms; fillAfter keeps the circle collapsed after the animation.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
                    scaleAnimation.setDuration(300);
                    scaleAnimation.setInterpolator(new AnticipateInterpolator());
                    scaleAnimation.setFillAfter(true);
                    panicCircleView.startAnimation(scaleAnimation);
                    handler.postDelayed(this, 1000);
                } else {
                    handler.removeCallbacks(this);
                    updateCoin();
                    // Posted one second later, so the button placed below stays visible for that
                    // second; buttonRunnable's first run then finds it visible and hides it.
                    handler.postDelayed(buttonRunnable, 1000);
                    panicCircleView.setVisibility(View.GONE);
                    tipsView.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                            testButton.getLayoutParams();
                    layoutParams.leftMargin = (int) (Math.random() * (dialogWidth -
                            testButton.getWidth()));
                    layoutParams.topMargin = (int) (Math.random() * (dialogHeight - testButton
                            .getHeight()));
                    LogUtils.e("TAG", "left = " + layoutParams.leftMargin + " top = " +
                            layoutParams.topMargin);
                    // The new margins are applied after making it visible, and requestLayout moves
                    // the button to them.
                    testButton.setVisibility(View.VISIBLE);
                    testButton.setLayoutParams(layoutParams);
                    testButton.requestLayout();
                }
            } else {
                timeView.setText(String.valueOf(leftTime));
                handler.postDelayed(this, 1000);
            }
            leftTime--;
        }
    };

    /**
     * Each run first takes the last delay off endTime. While time remains, it hides a shown button
     * for hiddenTime or shows a hidden one at a random spot for showTime. With endTime 10000,
     * showTime 3000, hiddenTime 2000 and the button gone, it shows at 0, hides at 3000 (7000
     * left), shows at 5000 (5000), hides at 8000 (2000), and at 10000 endTime is 0, so the window
     * ends.
     */
    Runnable buttonRunnable = new Runnable() {
        @Override
        public void run() {
            panicCircleView.setVisibility(View.GONE);
            if (delTime > 0) {
                endTime -= delTime;
            }
            if (endTime > 0) {
                // INVISIBLE, set by panicClick after a tap, is treated like shown, so a tapped
                // button goes to GONE on the next run.
                if (testButton.getVisibility() == View.VISIBLE || testButton.getVisibility() ==
                        View.INVISIBLE) {
                    testButton.setVisibility(View.GONE);
                    delTime = hiddenTime;
                    handler.postDelayed(this, hiddenTime);
                } else {
                    testButton.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                            testButton.getLayoutParams();
                    layoutParams.leftMargin = (int) (Math.random() * (dialogWidth -
                            testButton.getWidth()));
                    layoutParams.topMargin = (int) (Math.random() * (dialogHeight - testButton
                            .getHeight()));
                    LogUtils.e("TAG", "left = " + layoutParams.leftMargin + " top = " +
                            layoutParams.topMargin);
                    testButton.setVisibility(View.VISIBLE);
                    testButton.setLayoutParams(layoutParams);
                    testButton.invalidate();
                    delTime = showTime;
                    handler.postDelayed(this, showTime);
                }
            } else {
                // When the window is over and the coin update gave no message, the dialog just
                // closes. Otherwise the failure panel shows that message, the pay buttons and sale
                // button are hidden, all other timers stop, and finishRunnable closes the dialog
                // after 5 seconds.
                if (TextUtils.isEmpty(errorMsg)) {
                    dismiss();
                } else {
                    promotionSuccess.setVisibility(View.VISIBLE);
                    promotionDialogBg.setImageResource(R.drawable.promotion_fail_tag);
                    promotionInfo.setText(errorMsg);
                    promotionPayLayout.setVisibility(View.GONE);
                    testButton.setVisibility(View.GONE);
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(finishRunnable, 5000);
                }
            }
        }
    };
    /**
     * Closes the dialog once the failure panel has been up for five seconds.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
            handler.removeCallbacksAndMessages(null);
        }
    };

    /**
     * dismiss follows the default back handling, so back closes the dialog even when it is not
     * cancelable.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    /**
     * Stops all three runnables so none touches the views after the dialog is gone.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Close, pay and cancel record an incident before acting, while the sale button's incident is
     * recorded in panicClick only when a fetch starts. Cancel on the pay panel closes the dialog
     * just like the close button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                IncidentRecordUtils.recordIncidentNew(getContext(), "2", "16.1.1");
                closeClick(v);
                break;
            case R.id.testButton:
                panicClick(v);
                break;
            case R.id.promotion_pay:
                IncidentRecordUtils.recordIncidentNew(getContext(), "2", "16.3.2");
                payClick(v);
                break;
            case R.id.promotion_cancel:
                IncidentRecordUtils.recordIncidentNew(getContext(), "2", "16.3.1");
                closeClick(v);
                break;
            default:
        }
    }


    /**
     * super.show() creates the dialog on first show, so dialogWidth and dialogHeight are already
     * set when the root is stretched to the screen size; the cast expects the root's parent to use
     * FrameLayout params.
     */
    @Override
    public void show() {
        super.show();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentViewLayout
                .getLayoutParams();
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        contentViewLayout.setLayoutParams(layoutParams);
    }
}
