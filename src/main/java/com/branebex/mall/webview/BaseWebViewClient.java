/*
 * WebViewClient that decides where each navigation goes. shouldOverrideUrlLoading first offers the
 * URL to UrlJumpUtils.newJump, passing the last finished page URL. If newJump declines, the URL is
 * either loaded in the same WebView (adding an access-token header for own hosts) or, in
 * share-earn mode, opened in a new UrlWebViewActivity. Page start and finish events go to optional
 * listeners, and onPageFinished records lastLoadUrl. URLs that ContentUtil treats as pay success
 * trigger GetHongBaoUtils.getHongBaoList. In non-share mode the loading listener is called without
 * a null check, so it must be set before any navigation.
 */
package com.branebex.mall.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.VolleyError;
import com.branebex.mall.BaseWebViewActivity;
import com.branebex.mall.HongBaoActivity;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.bean.MessageBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.GetHongBaoUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UrlJumpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseWebViewClient extends WebViewClient {
    private Context context;
    /**
     * True opens unhandled URLs in a new UrlWebViewActivity; false loads them in place.
     */
    private boolean isShareEarn;
    public CloseCallBack closeCallBack;
    private String userAgent;
    private String refererUrl = "";
    private OnPagerLoadingListener onPagerLoadingListener;
    private OnPageFinishedListener onPageFinishedListener;

    public BaseWebViewClient(Context context, boolean isShareEarn, String userAgent) {
        this.isShareEarn = isShareEarn;
        this.context = context;
        this.userAgent = userAgent;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LogUtils.e("onPageStarted ", "=== url  = " + url);
        // The start listener is optional, unlike the loading listener used in
        // shouldOverrideUrlLoading.
        if (this.onPagerLoadingListener != null) {
            this.onPagerLoadingListener.onStarted(view, url, favicon);
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Always resubmits form data; the default behaviour would send dontResend instead.
        resend.sendToTarget();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtils.e("TAG", "url error = =" + failingUrl + " des " + description);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    public void setCloseCallBack(CloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    /**
     * Last finished page URL, null until the first onPageFinished; passed to newJump as the
     * navigation's origin.
     */
    String lastLoadUrl;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.e("小店Override", "url = =" + url);

        // Urls not handled by the app's own jump rules are loaded here or in a new page
        if (!UrlJumpUtils.newJump(lastLoadUrl, context, url)) {
            if (!isShareEarn) {
                // Called without a null check, so setOnPagerLoadingListener must come before the
                // first in-place navigation.
                onPagerLoadingListener.onLoading(view);
                Map<String, String> extraHeaders = new HashMap<>();
                // The token is added only for hosts BaseWebViewActivity accepts as its own, so
                // other hosts get an empty header map.
                if (BaseWebViewActivity.isOwnHost(url)) {
                    extraHeaders.put("access-token", SPHelper.getAccess_token());
                }
                view.loadUrl(url, extraHeaders);
                // This check is a plain substring match after the load starts; any URL containing
                // "close=true" calls closeCallBack, which must then be set.
                if (url.contains("close=true")) {
                    closeCallBack.close();
                }
            } else {
                // The URL goes out in the "url" extra; startActivity is called without
                // FLAG_ACTIVITY_NEW_TASK, so the context is expected to be an Activity.
                Intent intent = new Intent(context, UrlWebViewActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }


        }

        // Runs whether or not newJump handled the URL, so a pay-success URL triggers the list
        // fetch in all three branches.
        if (ContentUtil.isPaySuccessUrl(url)) {
            GetHongBaoUtils.getHongBaoList(context, false);
        }

        return true;
    }


    /**
     * Does nothing unless logged in. Otherwise it posts the access token to GET_HONGBAO_LIST and
     * records the request time in SPHelper as soon as the request is sent, before any response
     * arrives.
     */
    public void getHongBaoList() {
        if (JumpLoginUtils.isLogin()) {
            GsonRequestHelper requestHelper = new GsonRequestHelper(context);
            Map<String, String> maps = new HashMap<>();
            maps.put("access_token", SPHelper.getAccess_token());
            requestHelper.sendPOSTRequest(ApiDefine.GET_HONGBAO_LIST, MessageBean.class, maps, false, null);
            SPHelper.setLastGetHongBaoListTime(System.currentTimeMillis());
            requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                @Override
                public void onSuccess(Object o) {
                    if (o != null && o instanceof MessageBean) {
                        try {
                            MessageBean response = (MessageBean) o;
                            // Requires ret 0 and a non-empty list. The two lists are built in
                            // parallel, so index i holds message i's id and bonus_msg; two
                            // messages give two ids and two titles.
                            if (response.ret == 0 && response.data.message.size() > 0) {
                                ArrayList<String> strArray = new ArrayList<>();
                                ArrayList<String> titleArray = new ArrayList<>();

                                for (int i = 0; i < response.data.message.size(); i++) {
                                    strArray.add(response.data.message.get(i).message_id);
                                    titleArray.add(response.data.message.get(i).bonus_msg);
                                }
                                Intent intent = new Intent(context, HongBaoActivity.class);
                                // NEW_TASK allows starting the activity even when the context is
                                // not an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putStringArrayListExtra("messageIds", strArray);
                                intent.putStringArrayListExtra("messageTitles", titleArray);
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            // Any parsing failure, such as a null data field, is caught here and
                            // no screen is opened.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {

                }
            });
        }
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtils.e("小店Finished", "url = =" + url);
        // Recorded before the listener runs, so the next shouldOverrideUrlLoading sees this URL as
        // its origin.
        this.lastLoadUrl = url;
        if (onPageFinishedListener != null) {
            this.onPageFinishedListener.onFinished(url);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    /**
     * Called when an in-place load's URL contains "close=true".
     */
    public interface CloseCallBack {
        void close();
    }

    public void setOnPageFinishedListener(OnPageFinishedListener onPageFinishedListener) {
        this.onPageFinishedListener = onPageFinishedListener;
    }

    public void setOnPagerLoadingListener(OnPagerLoadingListener onPagerLoadingListener) {
        this.onPagerLoadingListener = onPagerLoadingListener;
    }

    /**
     * onLoading fires before each in-place load; onStarted mirrors onPageStarted.
     */
    public interface OnPagerLoadingListener {
        void onLoading(View view);

        void onStarted(WebView view, String url, Bitmap favicon);

    }

    /**
     * Receives each finished URL after lastLoadUrl has been updated.
     */
    public interface OnPageFinishedListener {
        void onFinished(String url);
    }


}
