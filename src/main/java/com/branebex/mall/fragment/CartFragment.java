/*
 * Shows the cart page in a WebView and swaps in a second WebView once the page's JavaScript bridge
 * reports a successful payment. onCreateView inflates the layout and calls init, which finds the
 * views, pads the bottom and configures the main WebView. Each onResume posts the cart URL again
 * and records a page view. The main WebView's client hands links to UrlJumpUtils first and keeps a
 * list of finished URLs with no consecutive repeats. onDestroy detaches and destroys both
 * WebViews.
 */
package com.branebex.mall.fragment;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.branebex.mall.R;
import com.branebex.mall.bean.WebInfoBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.webview.BaseJavascriptInterface;
import com.branebex.mall.webview.BaseWebChromeClient;

import java.util.ArrayList;

public class CartFragment extends BaseFragment{
    private WebView shopWebview;
    private WebView shop_webview_order;
    /**
     * Stays null because nothing in this class assigns it.
     */
    private String shopId;
    private String shopUrl;
    private BaseWebChromeClient baseWebChromeClient;
    private ProgressBar progressBar;
    private View fragmentView;
    private String siteName; // 分享数据的名称
    private boolean isHitNull = false; // 是否注入js
    /**
     * Filled only by onPageFinished of the main WebView, and only while isHitNull is false;
     * nothing here removes entries.
     */
    private ArrayList<String> loadHistoryUrls;//目前是记录了访问过的url
    /**
     * Inverted on each payment success; nothing in this class reads it.
     */
    private boolean isOrderWebShow = false;
    private String source = "";

    /**
     * Uses the no-argument constructor, so no arguments Bundle is set.
     */
    public static CartFragment getInstance() {
        CartFragment cartFragment = new CartFragment();
        return cartFragment;
    }

    public CartFragment() {
        loadHistoryUrls = new ArrayList<>();
    }

    @Override
    public String getPageUrl() {
        return shopUrl;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false the inflated view has no parent yet, so the else branch below
        // records the ("1", "8") incident on a normal first inflate.
        fragmentView = inflater.inflate(R.layout.cart_fragment,container,false);
        RelativeLayout rl_title = (RelativeLayout) fragmentView.findViewById(R.id.rl_title);

        init();
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        } else {
            IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "8");
        }
        return fragmentView;
    }

    private void init() {
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.webview_progress);
        shopWebview = (WebView) fragmentView.findViewById(R.id.shop_webview);
        shop_webview_order = (WebView) fragmentView.findViewById(R.id.shop_webview_order);

        this.source = "app_usercenter";
        // shopUrl must be set before initWebView, because setJavascriptInterface passes it to the
        // bridge and onResume later loads it.
        shopUrl = ApiDefine.KRAPI_CART;
        // The padding is computed from the width scale rate in SPHelper and the base value 76, and
        // only the bottom edge gets it; the side paddings are forced to 0.
        int height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 76); // 底部留白
        fragmentView.setPadding(0, fragmentView.getPaddingTop(), 0, height);

        initWebView(shopUrl);
    }

    private void initWebView(String storeUrl) {
        shopWebview.setBackgroundColor(0); // 透明
        WebSettings webSetting = shopWebview.getSettings();
        // The suffix is appended unconditionally, which is safe only because init, and so this
        // method, runs once per inflated view.
        String verdionCode = " 121App/" + ContentUtil.getVersionCode();
        String userAgent = webSetting.getUserAgentString() + verdionCode;
        webSetting.setUserAgentString(userAgent);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAppCacheEnabled(true);//设置是否启用缓存
        webSetting.setSaveFormData(false);// 保存表单数据
        webSetting.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSetting.setSupportZoom(false); // 设置是否可以缩放
        webSetting.setSavePassword(false);// 保存密码  
        webSetting.setAllowFileAccess(true);// 设置允许访问文件数据 
        webSetting.setBuiltInZoomControls(false);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存
        webSetting.setDomStorageEnabled(true);// 启用DOM存储

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // The bridge is registered before any page is requested, since the first load only happens
        // in onResume, so the page can reach the "kr121" object from its first load.
        setJavascriptInterface();


        shopWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条在WebView里面
        shopWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Sends the POST data again without asking the user whenever a page reloads a form
                // result.
                resend.sendToTarget();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("TAG", "url error = =" + failingUrl + " des " + description);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("小店Override", "url = =" + url);
                new UrlJumpUtils();
                // When urlJump returns true it has taken the URL itself and true is returned so
                // the WebView stays put; otherwise false lets the WebView load it, and the
                // hit-test result decides whether the coming onPageFinished is recorded.
                if (!UrlJumpUtils.urlJump(getActivity(), url)) {
                    if (view.getHitTestResult() == null) {
                        isHitNull = true;
                    } else {
                        isHitNull = false;
                    }
                    return false;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.e("小店Finished", "url = =" + url);
                // 避免重复当无记录访问记录时
                // 或者将要存储的记录与最近的记录比较，1.相同，不做操作。2.不同，存储
                if (!isHitNull) {
                    // Example: with history [a], finishing a again adds nothing; finishing b gives
                    // [a, b]; then finishing a gives [a, b, a], since only the last entry is
                    // compared.
                    if (loadHistoryUrls.size() == 0) {
                        loadHistoryUrls.add(url);
                    } else if (!loadHistoryUrls.get(loadHistoryUrls.size() - 1)
                            .equals(url)) {
                        loadHistoryUrls.add(url);
                    }
                }

            }
        });
        setWebChromeClient();
    }

    private void setWebChromeClient() {
        // The progress bar from init is handed to the chrome client, so this must run after init
        // has found it.
        baseWebChromeClient = new BaseWebChromeClient(getActivity(),
                progressBar);
        shopWebview.setWebChromeClient(baseWebChromeClient);
    }

    protected void setJavascriptInterface() {
        // shopUrl holds the cart URL here because init assigns it before initWebView runs.
        BaseJavascriptInterface baseJavascriptInterface = new BaseJavascriptInterface(getActivity(), shopUrl);
        // Every share and parse callback is left empty, so those bridge events have no effect on
        // this screen.
        baseJavascriptInterface.setOnParseShareDataListener(new BaseJavascriptInterface.OnParseShareDataListener() {
            @Override
            public void onPareDataType(Object obj) {
            }

            @Override
            public void onShare(WebInfoBean infoBean) {
            }

            @Override
            public void onParse(WebInfoBean infoBean) {

            }

            @Override
            public void onWeixinOrder() {

            }
        });
        baseJavascriptInterface.setOnPaySuccessListener(new BaseJavascriptInterface.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(String result) {
                // Hides the cart view, shows the order view and loads the favourite URL there;
                // shopWebview itself is not reloaded.
                isOrderWebShow = !isOrderWebShow;
                shopWebview.setVisibility(View.GONE);
                shop_webview_order.setVisibility(View.VISIBLE);
                loadOrderWebview(ApiDefine.KRAPI_FAVOURITE);
            }

            @Override
            public void onPayFail(String result) {

            }
        });
        shopWebview.addJavascriptInterface(baseJavascriptInterface, "kr121");
    }

    private void loadWebView(String url) {
        shopWebview.requestFocus();
        // Posts with null data rather than calling loadUrl; focus is requested first.
        shopWebview.postUrl(url, null);
    }

    private void loadOrderWebview(String url) {
        shop_webview_order.setBackgroundColor(0); // 透明
        WebSettings webSetting = shop_webview_order.getSettings();
        // Unlike the cart view, this suffix is a fixed string instead of ContentUtil's version
        // code.
        String verdionCode = " 121App/1.0.0";
        String userAgent = webSetting.getUserAgentString();
        // Settings are reapplied on every payment success, so the suffix check keeps repeated
        // calls from adding " 121App/1.0.0" more than once.
        if (!userAgent.endsWith(verdionCode)) {
            userAgent = userAgent + verdionCode;
        }
        webSetting.setUserAgentString(userAgent);// 设置请求时的USER_AGENT
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAppCacheEnabled(true);//设置是否启用缓存
        webSetting.setSaveFormData(false);// 保存表单数据
        webSetting.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSetting.setSupportZoom(false); // 设置是否可以缩放
        webSetting.setJavaScriptEnabled(true); // 设置支持javascript脚本
        webSetting.setSavePassword(false);// 保存密码  
        webSetting.setAllowFileAccess(true);// 设置允许访问文件数据 
        webSetting.setBuiltInZoomControls(false);
        webSetting.setJavaScriptEnabled(true);
        shop_webview_order.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条在WebView里面
        shop_webview_order.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same view and true is returned, so UrlJumpUtils
                // is never consulted for the order page.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        shop_webview_order.loadUrl(url);
        shop_webview_order.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁Webview
        LogUtils.e("TAG", "webview destroy");
        // Both views are destroyed here even though only the main one is set up in init;
        // destroyWebView skips either one if it is still null.
        destroyWebView(shopWebview);
        destroyWebView(shop_webview_order);
    }

    private void destroyWebView(WebView webView) {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                // The WebView is removed from its parent before destroy() so it no longer sits in
                // the layout once it is destroyed.
                parent.removeView(webView);
            }
            webView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Rect rect = new Rect();
            //获取屏幕显示区域
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            //获取屏幕顶端距离
            int top = rect.top;
            View view = fragmentView.findViewById(R.id.status_view);
        }
        // Runs on every resume, so the cart page is requested again each time the fragment
        // returns; the visibility set by onPaySuccess is left unchanged.
        loadWebView(shopUrl);
        IncidentRecordUtils.recordIncidentNew(getActivity(), "4", "13"); // 当前页的浏览
    }

    @Override
    protected void lazyLoad() {

    }
}
