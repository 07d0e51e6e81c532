/*
 * Bridges a WebView page to native Android features. The page calls the @JavascriptInterface
 * methods pay, onJsCall and showQRCode, which decode a JSON payload and then start a payment,
 * forward share or render data to listeners, open app screens or fetch flash-sale data. An Alipay
 * payment runs PayTask on a worker thread, and a WeChat payment sends a PayReq whose outcome
 * arrives as a local broadcast. Both end on mHandler, which shows a toast and calls
 * OnPaySuccessListener with the success or fail URL stored by the latest payment. The avatar flow
 * needs the host activity to forward its onActivityResult here; this crops the picked image,
 * uploads it, saves its id to the profile and refreshes the WebView.
 */
package com.branebex.mall.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.branebex.mall.BaseWebViewActivity;
import com.branebex.mall.CustomerChatActivity;
import com.branebex.mall.MainActivity;
import com.branebex.mall.MallApp;
import com.branebex.mall.MessageCenterActivity;
import com.branebex.mall.NewProfitActivity;
import com.branebex.mall.OrderActivity;
import com.branebex.mall.PanicBuyingActivity;
import com.branebex.mall.R;
import com.branebex.mall.Result;
import com.branebex.mall.ShareCodeActivity;
import com.branebex.mall.ShareEaringActivity;
import com.branebex.mall.SpecialTopicActivity;
import com.branebex.mall.bean.BaseRetBean;
import com.branebex.mall.bean.JumpToBean;
import com.branebex.mall.bean.PayDataBean;
import com.branebex.mall.bean.PromotionRushBean;
import com.branebex.mall.bean.RenderBean;
import com.branebex.mall.bean.UpImgBean;
import com.branebex.mall.bean.WebInfoBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.ConfigManager;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.PictureUtil;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.widget.PromotionDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnResponseListener so that the flash-sale request sent by getRushGoods reports back
 * to onSuccess and onError on this object.
 */
public class BaseJavascriptInterface implements GsonRequestHelper.OnResponseListener {

    // 支付宝
    public static final String ALIPAY = "0";
    // 微信
    public static final String WXPAY = "1";
    // 易宝支付
    public static final String YEEPAY = "2";

    /**
     * Message codes for mHandler. Code 1 carries the raw Alipay result string in obj. Codes 2 to 4
     * are empty messages that MyBroadcastReceiver sends for WeChat success, failure and cancel.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_WXPAY_SUCCESS_FLAG = 2;
    private static final int SDK_WXPAY_FAIL_FLAG = 3;
    private static final int SDK_WXPAY_CANCEL_FLAG = 4;

    /**
     * The host screen. It is used for toasts and for starting activities, and it is cast to
     * Activity in the payment, navigation and avatar paths, so it must be an Activity there.
     */
    private Context context;

    private Gson gson;

    private OnPaySuccessListener onPaySuccessListener;
    private OnParseShareDataListener onParseShareDataListener;
    private OnActShareClickListener onActShareClickListener;
    private String shopUrl;

    /**
     * Set by wxPay or by the alipay server response before the payment starts, and read by
     * mHandler when the result arrives. A second payment started before the first one ends
     * overwrites both values.
     */
    private String paySuccessUrl;
    private String payFailUrl;

    /**
     * 微信支付回调监听
     */
    private IntentFilter filter;
    /**
     * Registered on each wxPay call; it unregisters itself after handling one broadcast.
     */
    private MyBroadcastReceiver myBroadcastReceiver;

    /**
     * Holds the delayed promotionRunnable. The constructor clears it, and so does each oneYuanData
     * jump, so only the latest countdown can open a dialog.
     */
    private Handler promotionHandler = new Handler();

    /**
     * Builds the shared Gson and the filter for the WeChat callback. The receiver is not
     * registered here; wxPay registers it for each payment.
     */
    public BaseJavascriptInterface(Context c, String url) {
        context = c;
        shopUrl = url;
        gson = new GsonBuilder().create();
        // 微信支付回调广播
        filter = new IntentFilter();
        // Must equal the action of the broadcast that carries the WeChat Pay result, because the
        // receiver matches it only by this string.
        filter.addAction("WXPayCallBack");
        myBroadcastReceiver = new MyBroadcastReceiver();

        // Passing null removes every pending callback and message on the handler, not just one
        // runnable.
        promotionHandler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Result is built from the raw string that PayTask returned; only its
                    // resultStatus field is read below.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        onPaySuccessListener.onPaySuccess(paySuccessUrl);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // No listener is called in this case, so the page is sent to neither
                            // the success URL nor the fail URL.
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                            onPaySuccessListener.onPayFail(payFailUrl);
                        }
                    }
                    break;
                }
                case SDK_WXPAY_SUCCESS_FLAG: { // 微信支付成功
                    ToastUtils.makeText(context, "支付成功").show();
                    onPaySuccessListener.onPaySuccess(paySuccessUrl);
                    break;
                }
                case SDK_WXPAY_FAIL_FLAG: { // 微信支付失败
                    ToastUtils.makeText(context, "支付失败").show();
                    onPaySuccessListener.onPayFail(payFailUrl);
                    break;
                }
                // A cancel reaches the listener as a failure with the same fail URL, so the page
                // cannot tell a cancel from a failure.
                case SDK_WXPAY_CANCEL_FLAG: { // 微信支付取消
                    ToastUtils.makeText(context, "支付取消").show();
                    onPaySuccessListener.onPayFail(payFailUrl);
                    break;
                }
            }
        }
    };

    // ===========================================  JS 调用 ================================================
    /**
     * 支付
     */
    @JavascriptInterface
    public void pay(String jsonData, String type) {
        // Entry point that selects the channel by the constants above. YEEPAY and any other value
        // do nothing. type must not be null, because equals is called on it. Unlike onJsCall, this
        // path does not URL-decode jsonData.
        if (type.equals(ALIPAY)) {
            alipay(jsonData);
        } else if (type.equals(WXPAY)) {
            wxPay(jsonData);
        } else if (type.equals(YEEPAY)) {

        }
    }

    /**
     * Js 调用
     */
    @JavascriptInterface
    public void onJsCall(String type, String jsonData) {
        // jsonData arrives URL-encoded and is decoded once as UTF-8; a decoding failure drops the
        // whole call. type selects the action, and an unknown type is ignored.
        LogUtils.e("TAG", "type = " + type + " jsonData = " + jsonData);
        String ss;
        try {
            // URLDecoder also turns '+' into a space, so 'a+b%2Cc' becomes 'a b,c'.
            ss = URLDecoder.decode(jsonData, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        switch (type) {
            case "alipay":
                alipay(ss);
                break;
            case "wxpay":
                wxPay(ss);
                break;
            case "share": {
                // Gson returns null for an empty payload, and the null check below skips it.
                WebInfoBean webInfoBean = gson.fromJson(ss, WebInfoBean.class);
                if (webInfoBean != null)
                    shareData(webInfoBean);
                break;
            }
            case "setShareData": {
                // 分享数据取自未解码的原始链接
                Uri uri = null;
                try {
                    // Uri.getQueryParameter decodes the share_data value by itself, which is why
                    // the raw string is parsed here instead of ss. For example,
                    // '?share_data=%7B%22title%22%3A%22x%22%7D' yields {"title":"x"}. A missing or
                    // empty share_data ends the call.
                    uri = Uri.parse(jsonData);
                    if (TextUtils.isEmpty(uri.getQueryParameter("share_data"))) return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WebInfoBean webInfoBean = gson.fromJson(uri.getQueryParameter("share_data"), WebInfoBean.class);
                if (webInfoBean != null)
                    parseData(webInfoBean);
                break;
            }
            case "setRenderData": {
                // The RenderBean is passed on as a plain Object through onPareDataType.
                RenderBean renderBean = gson.fromJson(ss, RenderBean.class);
                if (renderBean != null)
                    parseDataType(renderBean);
                break;
            }
            case "jumpTo": {
                JumpToBean jumpToBean = gson.fromJson(ss, JumpToBean.class);

                if (jumpToBean != null) {

                    // target selects a native screen or action. A target not listed here falls
                    // through with no effect.
                    switch (jumpToBean.getTarget()) {
                        case "oneYuanData":
                            // Drops any countdown left from an earlier flash-sale request before
                            // the new one is sent, so a stale promotion cannot pop up.
                            promotionHandler.removeCallbacksAndMessages(null);

                            getRushGoods(jumpToBean.getParams().getGoods_id(), jumpToBean.getParams().getPromotion_id(), jumpToBean.getParams().getPromotion_goods_id());
                            break;
                        case "promotion":
                            // When this page was opened with the fromPromotion extra set,
                            // finishing it returns to that screen instead of stacking a new
                            // PanicBuyingActivity on top.
                            if (((Activity) context).getIntent() != null && ((Activity) context).getIntent().getBooleanExtra("fromPromotion", false)) {
                                ((Activity) context).finish();
                            } else {
                                Intent activity = new Intent(context, PanicBuyingActivity.class);
                                context.startActivity(activity);
                            }
                            break;
                        case "index":
                            Intent home = new Intent(context, MainActivity.class);
                            // The index extra picks the MainActivity tab: 0 index, 1 store,
                            // 3 shoppingcart and 4 user (2 is the shopkeeper tab).
                            home.putExtra("index", 0);
                            context.startActivity(home);
                            break;
                        case "store":
                            Intent shop = new Intent(context, MainActivity.class);
                            shop.putExtra("index", 1);
                            context.startActivity(shop);
                            break;
                        case "shoppingcart":
                            Intent cart = new Intent(context, MainActivity.class);
                            cart.putExtra("index", 3);
                            context.startActivity(cart);
                            break;
                        case "user":
                            Intent per = new Intent(context, MainActivity.class);
                            per.putExtra("index", 4);
                            context.startActivity(per);
                            break;
                        case "money":
                            Intent profit = new Intent(context, NewProfitActivity.class);
                            context.startActivity(profit);
                            break;
                        case "withdraw":
                            break;
                        case "shareActivity":
                            Intent share = new Intent(context, ShareEaringActivity.class);
                            context.startActivity(share);
                            break;
                        case "invitation":
                            Intent invite = new Intent(context, ShareCodeActivity.class);
                            // The share-code URL is the constant base followed by the stored user
                            // tag; showQRCode builds the same URL.
                            invite.putExtra("shopUrl", ApiDefine.KRAPI_SHARE_CODE + SPHelper.getUserTag());
                            context.startActivity(invite);
                            break;
                        case "newsCenter": // 消息中心
                            // The message center opens only when JumpLoginUtils.jumpLogin returns
                            // false.
                            if (!JumpLoginUtils.jumpLogin(context)) {
                                Intent news = new Intent(context, MessageCenterActivity.class);
                                context.startActivity(news);
                            }
                            break;
                        case "weixinOrder":
                            weixinOrder();
                            break;
                        // JavaScript-interface calls arrive off the UI thread, so the dialog is
                        // built on the UI thread through runOnUiThread.
                        case "avatar":
                            // 选择头像
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    selectUserHeadIcon();
                                }
                            });
                            break;
                        case "order_wait_confirm":
                            // 待确认收货
                            Intent wait = new Intent(context, OrderActivity.class);
                            // The overridePendingTransition call right after startActivity applies
                            // the slide-in animation to this transition; the order and wait
                            // targets open the same OrderActivity.
                            context.startActivity(wait);
                            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            break;
                        case "order":
                            // 订单
                            Intent unpay = new Intent(context, OrderActivity.class);
                            context.startActivity(unpay);
                            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            break;
                        case "customer":
                            // 进入客服界面
                            Intent customer = new Intent(context, CustomerChatActivity.class);
                            // The chat screen gets the site_id from the page as orgId, with an
                            // empty store name and empty chat parameters.
                            customer.putExtra("orgId", jumpToBean.getParams().getSite_id());
                            customer.putExtra("storeName", "");
                            customer.putExtra("chat_params", "");
                            context.startActivity(customer);
                            break;
                        case "activation":
                            // auth_type 1 sets the shopkeeper flag and returns to MainActivity
                            // with CLEAR_TOP, which removes screens above an existing instance.
                            // Any other value, including the 0 default, opens login with request
                            // code 1111.
                            int auth_type = SPHelper.getIntValue("auth_type", 0);
                            if (auth_type == 1) {
                                // 设置店主
                                ConfigManager.ISKEEPER = true;
                                Intent intent = new Intent(context, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            } else {
                                JumpLoginUtils.jumpLoginForResult(context, 1111);
                            }
                            break;
                        case "exchange":
                            // The exchange and buying targets both open SpecialTopicActivity with
                            // the page's ac_id as the id extra.
                            Intent exchange = new Intent(context, SpecialTopicActivity.class);
                            exchange.putExtra("id", jumpToBean.getParams().getAc_id());
                            context.startActivity(exchange);
                            break;

                        case "buying":
                            Intent pintuan = new Intent(context, SpecialTopicActivity.class);
                            pintuan.putExtra("id", jumpToBean.getParams().getAc_id());
                            context.startActivity(pintuan);
                            break;

                        case "invite":
                            // Delegates to the host; this path has no null check, so the listener
                            // must be set before the page can send this target.
                            onActShareClickListener.onActShareClick();
                            break;
                    }

                }
                break;
            }
        }
    }

    /**
     * Sets the listener that the invite jump target calls.
     */
    public void setOnActShareClickListener(OnActShareClickListener onActShareClickListener) {
        this.onActShareClickListener = onActShareClickListener;
    }

    /**
     * 二维码分享
     */
    @JavascriptInterface
    public void showQRCode() {
        // Records the incident first, then opens the share-code screen with the same URL as the
        // invitation jump.
        IncidentRecordUtils.recordIncident(context, 16, 23, "");
        Intent intent = new Intent(context, ShareCodeActivity.class);
        intent.putExtra("shopUrl", ApiDefine.KRAPI_SHARE_CODE + SPHelper.getUserTag());
        context.startActivity(intent);
    }

    /**
     * 解析数据
     */
    private void parseData(WebInfoBean webInfoBean) {
        // Each of the four forwarding helpers drops the event when no OnParseShareDataListener has
        // been set.
        if (onParseShareDataListener != null)
            onParseShareDataListener.onParse(webInfoBean);
    }

    private void parseDataType(Object renderBean) {
        if (onParseShareDataListener != null)
            onParseShareDataListener.onPareDataType(renderBean);
    }

    /**
     * 数据分享
     */
    private void shareData(WebInfoBean webInfoBean) {
        if (onParseShareDataListener != null)
            onParseShareDataListener.onShare(webInfoBean);
    }

    private void weixinOrder() {
        if (onParseShareDataListener != null)
            onParseShareDataListener.onWeixinOrder();
    }

    /**
     * Works in two steps. The page's JSON supplies only order_id and a fail URL. A server call
     * with the saved access token then returns pay_params, which holds the signed payInfo and the
     * URLs that are stored for the result.
     */
    public void  alipay(final String jsonData) {
        LogUtils.e("TAG", " alipay -- " + jsonData);
        final PayDataBean payDataBean = gson.fromJson(jsonData, PayDataBean.class);
        String orderId = payDataBean.getOrder_id();

        String accessToken = SPHelper.getAccess_token();
        // On a network error the fail URL comes from the page's own payload, because no server
        // data exists yet.
        OkHttpUtils.post().url(MallApp.API_URL_BASE + "/v3/order/alipaynative").addParams("order_id", orderId).addParams("payment_code", "alipay").addParams("access_token", accessToken).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.makeText(context, "支付失败").show();
                onPaySuccessListener.onPayFail(payDataBean.pay_fail_url);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject resJson = new JSONObject(response);
                    // Only a response with ret 0 and a non-null pay_params starts a payment. Any
                    // other response or a JSON error ends without a message to the user.
                    if (resJson.has("ret") && !resJson.isNull("ret") && resJson.getInt("ret") == 0) {
                        if (resJson.has("pay_params") && !resJson.isNull("pay_params")) {
                            String jsonData = resJson.getString("pay_params");
                            // This payDataBean, parsed from the server's pay_params, shadows the
                            // outer one parsed from the page.
                            PayDataBean payDataBean = gson.fromJson(jsonData, PayDataBean.class);
                            String payInfo = payDataBean.getPayInfo();

                            // Stored before the thread starts so that mHandler can read them when
                            // the result message arrives.
                            paySuccessUrl = payDataBean.getPay_success_url();
                            payFailUrl = payDataBean.pay_fail_url;

                            Runnable payRunnable = doAlipay(payInfo);
                            // PayTask.pay blocks until the Alipay flow ends, so it runs on its own
                            // thread and not on the thread running this callback.
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }
                } catch (JSONException eJ) {
                    eJ.printStackTrace();
                }
            }
        });
    }

    /**
     * Wraps the blocking Alipay call. Its raw result string goes to mHandler as an SDK_PAY_FLAG
     * message, so handling moves back to the handler's thread.
     */
    private Runnable doAlipay(final String payInfo) {
        return new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
    }

    /**
     * Unlike alipay, the page's JSON already holds every signed prepay field, so the request goes
     * straight to the WeChat app with no server call. The success and fail URLs are stored before
     * sending.
     */
    public void wxPay(String jsonData) {
        LogUtils.e("jsonData", jsonData);
        PayDataBean payDataBean = gson.fromJson(jsonData, PayDataBean.class);

        paySuccessUrl = payDataBean.getPay_success_url();
        payFailUrl = payDataBean.pay_fail_url;

        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
        PayReq req = new PayReq();
        req.appId = payDataBean.getAppid(); // 微信开放平台审核通过的应用APPID
        req.partnerId = payDataBean.getPartnerid(); // 微信支付分配的商户号
        req.prepayId = payDataBean.getPrepayid(); // 预支付订单
        req.nonceStr = payDataBean.getNoncestr(); // 随机字符串
        req.timeStamp = payDataBean.getTimestamp(); // 时间戳
        req.packageValue = payDataBean.getPackageValue();
        req.sign = payDataBean.getSign();
        req.extData = "app data"; // optional
        // sendReq only hands the request over. The outcome comes later as a local broadcast, so
        // the receiver is registered right after.
        wxapi.sendReq(req);
        // 注册广播获取微信支付回调
        LocalBroadcastManager.getInstance(context).registerReceiver(myBroadcastReceiver, filter);
    }

    /**
     * Turns the status extra into an mHandler message: 0 means success, -3 means failure and -2
     * means cancel. A missing extra defaults to -2 and counts as a cancel. Any other value sends
     * no message but still unregisters the receiver.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra("status", -2);
            switch (status) {
                case 0: // 支付成功
                    mHandler.sendEmptyMessage(SDK_WXPAY_SUCCESS_FLAG);
                    break;
                case -2: // 取消支付
                    mHandler.sendEmptyMessage(SDK_WXPAY_CANCEL_FLAG);
                    break;
                case -3: // 支付失败
                    mHandler.sendEmptyMessage(SDK_WXPAY_FAIL_FLAG);
                    break;
            }
            // Uses the context passed to onReceive, which shadows the field of the same name, and
            // unregisters so that one registration handles one result.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(myBroadcastReceiver);
        }
    }

    /**
     * mHandler and alipay call this listener without a null check, so it must be set before any
     * payment is started.
     */
    public void setOnPaySuccessListener(OnPaySuccessListener onPaySuccessListener) {
        this.onPaySuccessListener = onPaySuccessListener;
    }

    /**
     * Target for share, render and weixinOrder events; when none is set, those events are dropped.
     */
    public void setOnParseShareDataListener(OnParseShareDataListener onParseShareDataListener) {
        this.onParseShareDataListener = onParseShareDataListener;
    }

    /**
     * Receives the success or fail URL that the payment payload supplied; the URL may be null if
     * the payload had none.
     */
    public interface OnPaySuccessListener {
        void onPaySuccess(String url);

        void onPayFail(String url);
    }

    /**
     * onShare receives explicit share calls, onParse receives share data set on the page, and
     * onPareDataType receives render data.
     */
    public interface OnParseShareDataListener {
        void onShare(WebInfoBean webInfoBean);

        void onParse(WebInfoBean webInfoBean);

        void onPareDataType(Object webInfoBean);

        void onWeixinOrder();
    }

    /**
     * Called for the invite jump target.
     */
    public interface OnActShareClickListener {
        void onActShareClick();
    }

    @Override
    public void onSuccess(Object bean) {
        // Only PromotionRushBean responses are handled. For example, start 1000 and current 970
        // give l = 30, so the dialog is posted after (30 - 10) * 1000 = 20000 ms. With l below 10,
        // including a sale that has already started, the dialog shows at once if current is still
        // before end.
        if (bean instanceof PromotionRushBean) {
            promotionRushBean = (PromotionRushBean) bean;
            if (promotionRushBean.getRet() == 0) {
                // The times are taken as seconds, since the delay below is multiplied by 1000 to
                // give postDelayed its milliseconds.
                long l = (promotionRushBean.getData().getPromotion().getStart_time() - promotionRushBean.getData().getPromotion().getCurrent_time());
                if (l >= 10) {
                    promotionHandler.postDelayed(promotionRunnable, (l - 10) * 1000);
                    // Moves current_time ahead by the wait, so the dialog opened later sees the
                    // clock as it will be then, 10 seconds before the start.
                    promotionRushBean.getData().getPromotion().setCurrent_time((promotionRushBean.getData().getPromotion().getCurrent_time() + l - 10));
                } else {
                    if (promotionRushBean.getData().getPromotion().getCurrent_time() < promotionRushBean.getData().getPromotion().getEnd_time()) {
                        showPromotion(promotionRushBean);
                    }
                }
            } else {
                // A non-zero ret is not shown to the user; it is only logged as an incident with
                // the ret value.
                IncidentRecordUtils.recordIncidentNew(context, String.valueOf(promotionRushBean.getRet()), "16");
            }
        }
    }

    /**
     * The latest flash-sale response. promotionRunnable reads it when it fires, so a newer
     * response replaces the data a pending dialog will show.
     */
    private PromotionRushBean promotionRushBean;
    /**
     * Posted by onSuccess with a delay; it opens the dialog from whatever promotionRushBean holds
     * at run time.
     */
    private Runnable promotionRunnable = new Runnable() {
        @Override
        public void run() {
            if (promotionRushBean != null) {
                showPromotion(promotionRushBean);
            }
        }
    };

    private void showPromotion(PromotionRushBean bean) {
        // Each call builds a new dialog, so two triggers would stack two dialogs.
        PromotionDialog promotionDialog = new PromotionDialog(context, R.style.CustomDialog, bean);
        // The dialog fills the screen in both directions.
        promotionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        promotionDialog.show();
    }

    // 秒杀狂抢返回数据
    private void getRushGoods(String goods_id, String promotion_id, String promotion_goods_id) {

        // Each call uses a new helper. Its response comes back to onSuccess or onError on this
        // object through the listener set below.
        GsonRequestHelper requestHelper = new GsonRequestHelper(context);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("goods_id", goods_id);
        map.put("promotion_id", promotion_id);
        map.put("promotion_goods_id", promotion_goods_id);

        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_RUSH_GOODS, PromotionRushBean.class, map, false, null);
        requestHelper.setOnResponseListener(this);

    }

    @Override
    public void onError(VolleyError error) {

    }

    /**
     * Exposes the countdown handler so the host can clear or replace it. A replaced handler keeps
     * any callbacks already posted to the old one.
     */
    public Handler getPromotionHandler() {
        return promotionHandler;
    }

    public void setPromotionHandler(Handler promotionHandler) {
        this.promotionHandler = promotionHandler;
    }

    /**
     * 更新头像信息
     */
    public void updateAvatarInfo(String imageId) {

        // The last step of the avatar flow saves the uploaded attachment id as the avatar field of
        // the profile. Errors are ignored. On ret 0 the page is reloaded through
        // BaseWebViewActivity, so context must be one.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("field", "avatar");
        params.put("value", imageId);
        OkHttpUtils.post().params(params)
                .url(ApiDefine.KRAPI_UPDATE_USER_PROFILE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("updateAvatarInfo", " updateAvatarInfo: " + response);
                        GsonBuilder builder = new GsonBuilder();
                        Gson gson = builder.create();
                        BaseRetBean baseRetBean = gson.fromJson(response, BaseRetBean.class);
                        // A null body or a non-zero ret ends quietly with no toast and no reload.
                        if (baseRetBean != null && baseRetBean.getRet() == 0) {
                            ToastUtils.makeText(context, "图片上传成功").show();
                            ((BaseWebViewActivity) context).refreshWebView();
                        }
                    }
                });
    }

    /**
     * Uploads a local image and then links it to the profile. A missing file shows a toast and
     * sends no request. Otherwise the file goes out as the multipart field filedata with the
     * access token, and on ret 0 the returned attachment id goes to updateAvatarInfo.
     */
    public void uploadImgAndDisplay(String path) {
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
            return;
        } else {
            ToastUtils.makeText(context, "正在上传图片中请稍后...", Toast.LENGTH_SHORT).show();
        }
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());

        OkHttpUtils.post().params(map)
                .addFile("filedata", file.getName(), file)
                .url(ApiDefine.KRAPI_ATTACHMENT_UPLOAD)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.d("uploadimg", e.getMessage());
                        ToastUtils.makeText(context, "图片上传失败，请检查您的网络").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("uploadimg", response);
                        GsonBuilder builder = new GsonBuilder();
                        Gson gson = builder.create();
                        UpImgBean upImgBean = gson.fromJson(response, UpImgBean.class);
                        if (upImgBean != null && upImgBean.getRet() == 0) {
                            // Chains into the profile update; the avatar is changed only once both
                            // requests succeed.
                            updateAvatarInfo(upImgBean.getData().getId());
                        }
                    }
                });
    }

    /**
     * Request codes for the camera, gallery and crop steps. They must stay distinct from each
     * other and from 169, 170 and 1111, which onActivityResult and the activation jump also use.
     */
    private final int MEDIA_CAMERA_REQUEST_CODE = 0x31;
    private final int MEDIA_IMAGE_REQUEST_CODE = 0x30;
    private final int MEDIA_CROP_REQUEST_CODE = 0x2f;
    /**
     * Shared across the steps of the avatar flow. The camera option or the gallery result sets it,
     * the crop writes into it, and the crop result queries it for a file path.
     */
    private Uri imageFilePath;

    /**
     * Must be called by the host activity with its own results; results other than RESULT_OK are
     * ignored. One chain goes from camera or gallery to a 100x100 crop written back into
     * imageFilePath, then a path lookup and an upload. The other goes from 169 to a 130x130 crop
     * returning a bitmap under 170, then compress, save and upload.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent("com.android.camera.action.CROP");

            Uri uri;
            // The fallback URI from PictureUtil is used when data is null; only the 169 branch
            // reads uri.
            if (data == null) {
                uri = PictureUtil.getImageUri();
            } else {
                uri = data.getData();
            }
            if (requestCode == MEDIA_CROP_REQUEST_CODE) {
                // 返回图片地址
                String[] proj = {MediaStore.Images.Media.DATA};
                // Resolves the cropped content URI to a file path through the DATA column, because
                // the upload needs a File and not a URI.
                Cursor cursor = ((Activity) context).managedQuery(imageFilePath, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String FilePath = cursor.getString(column_index);
                uploadImgAndDisplay(FilePath);
            } else if (requestCode == MEDIA_IMAGE_REQUEST_CODE) {
                if (data != null) {
                    // Kept in the field because cropImageUri writes its output back to this same
                    // URI, which the crop result then reads.
                    imageFilePath = data.getData();
                    cropImageUri(imageFilePath, 100, 100, MEDIA_CROP_REQUEST_CODE);
                }
            } else if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {
                // The camera wrote the photo into the MediaStore entry that selectUserHeadIcon
                // inserted into imageFilePath, so the crop starts from there.
                cropImageUri(imageFilePath, 100, 100, MEDIA_CROP_REQUEST_CODE);
            } else if (requestCode == 169) {
                // This crop asks for return-data, so the 130x130 bitmap comes back in the extras
                // of request 170 and not only in the output file.
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", true);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 130);
                intent.putExtra("outputY", 130);
                intent.putExtra("return-data", true);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, PictureUtil.getImageCaiUri());
                ((Activity) context).startActivityForResult(intent, 170);
            } else if (requestCode == 170) {
                Bundle extras = data.getExtras();
                // The bitmap is read from the data extra that the 169 crop returned;
                // PictureUtil.comp then compresses it.
                Bitmap photo = extras.get("data") == null ? null : (Bitmap) extras.get("data");
                Bitmap bitmap = PictureUtil.comp(photo);// 压缩后的图片
                String fileName = PictureUtil.getCharacterAndNumber();
                // Saved as PNG under PictureUtil.PHOTO_DIR with a name from getCharacterAndNumber,
                // because the upload needs a file on disk.
                File file = new File(PictureUtil.PHOTO_DIR, fileName + ".png");
                PictureUtil.saveMyBitmap(bitmap, file);
                String filePath = file.getPath();
                uploadImgAndDisplay(filePath);
            }
        }
    }

    // 调用系统方法裁剪图片
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        // EXTRA_OUTPUT is the input URI and return-data is false, so the cropped image replaces
        // the source and comes back only through that URI. This is why the crop result re-reads
        // imageFilePath.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Option 0 inserts an empty MediaStore image entry and has the camera write into it, keeping
     * the URI for the later crop. Option 1 hands off to PictureUtil's gallery picker, whose result
     * comes back through the host's onActivityResult.
     */
    private void selectUserHeadIcon() {
        String[] items = new String[]{"相机", "相册"};
        new AlertDialog.Builder(context)
                .setTitle("选择头像")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {

                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            ContentValues values = new ContentValues(3);
                            values.put(MediaStore.Images.Media.DISPLAY_NAME, "testing");
                            values.put(MediaStore.Images.Media.DESCRIPTION, "this is description");
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                            // The inserted entry's URI is kept before the camera starts, because
                            // onActivityResult needs it for request MEDIA_CAMERA_REQUEST_CODE.
                            imageFilePath = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                            // 使用下面这句可以保证原图原尺寸，不用下面这句，只截取出是缩略图
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
                            ((Activity) context).startActivityForResult(intent, MEDIA_CAMERA_REQUEST_CODE);
                        } else if (which == 1) {
                            PictureUtil.doPickPhotoFromGallery(context);
                        }
                    }
                })
                .create()
                .show();
    }
}
