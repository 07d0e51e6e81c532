/*
 * Shows the goods detail as a web page in a GoodsWebView, loading the detail URL for the goods id
 * with the stored access token as an extra header. Every link the page opens is handled in
 * shouldOverrideUrlLoading: image links open ShowGoodsImageActivity, other goods-detail links load
 * in place and anything else goes to UrlJumpUtils. The images list is shared between that handler
 * and getWebImages, which fills it from EventBus events received between onCreate and onDestroy.
 */
package com.branebex.mall.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branebex.mall.R;
import com.branebex.mall.ShowGoodsImageActivity;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.event.OnGetWebImagesEvent;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.GoodsWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品详请界面的第二个fragment
 */
public class GoodsSecondFragment extends Fragment {
    private View fragmentView;

    private GoodsWebView goodsWebView;
    private List<Object> h5images = new ArrayList<>();
    private ArrayList<String> images = new ArrayList<>();
    private String goodsId;

    public static GoodsSecondFragment newInstance(String goodsId) {
        GoodsSecondFragment fragment = new GoodsSecondFragment();
        Bundle data = new Bundle();
        data.putString("goodsId", goodsId);
        LogUtils.e("TAG", " init goods id = " + goodsId);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy, so events arrive even while the
        // fragment has no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.goods_second_fragment, container, false);
            goodsWebView = (GoodsWebView) fragmentView.findViewById(R.id.goodsWebView);
            goodsWebView.getSettings().setJavaScriptEnabled(true);
            final WebSettings webSettings = goodsWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setSupportZoom(false);
            webSettings.setAppCacheEnabled(true);
            // 页面的缓存实现
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // Server pages see the app's version code appended to the default user agent after "
            // 121App/".
            String UAString = webSettings.getUserAgentString();
            UAString +=  " 121App/" + ContentUtil.getVersionCode();
            webSettings.setUserAgentString(UAString);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setSaveFormData(false);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setSavePassword(false);
            webSettings.setBuiltInZoomControls(false);

            CookieManager.getInstance().setAcceptCookie(true);
            goodsWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            goodsWebView.setWebViewClient(new WebViewClient() {

                // Always returns true, so the WebView never follows a link by itself; every
                // in-place load goes through loadUrl below.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
                    Uri uri = Uri.parse(urlStr);
                    // getQueryParameter throws on opaque URIs such as mailto:, so those go to the
                    // else branch. An image link is marked by is_image=1, compared ignoring case,
                    // and its query is cut at the first '?' so one picture maps to one entry:
                    // "a.jpg?is_image=1&w=2" becomes "a.jpg".
                    if (!uri.isOpaque() && "1".equalsIgnoreCase(uri.getQueryParameter("is_image"))) {
                        urlStr = urlStr.split("\\?", 2)[0];
                        boolean needAdd = true;
                        for (int i = 0; i < images.size(); i++) {
                            if (urlStr.equals(images.get(i))) {
                                needAdd = false;
                                break;
                            }
                        }
                        if (needAdd) {
                            images.add(urlStr);
                        }
                        // Finds the picture's position to open the gallery there: with images [a,
                        // b], a click on c appends it and starts the activity with id 2, while a
                        // click on a gives id 0 without adding.
                        for (int i = 0; i < images.size(); i++) {
                            if (urlStr.equals(images.get(i))) {
                                Intent intent = new Intent(getActivity(), ShowGoodsImageActivity.class);
                                intent.putExtra("id", i);
                                intent.putStringArrayListExtra("images", images);
                                startActivity(intent);
                                break;
                            }
                        }
                    } else {
                        // Only other goods-detail pages stay in this WebView; getPath can be null,
                        // hence the check.
                        if (uri.getPath() != null && uri.getPath().contains("/goods/detail/")) {
                            if (isApiOrigin(uri)) {
                                Map<String, String> extraHeaders = new HashMap<String, String>();
                                extraHeaders.put("access-token", SPHelper.getAccess_token());
                                view.loadUrl(urlStr, extraHeaders);
                            } else {
                                view.loadUrl(urlStr);
                            }
                        } else {
                            UrlJumpUtils.urlJump(getActivity(), urlStr);
                        }
                    }
                    return true;
                }
            });
            // goodsId comes from the "goodsId" argument set by newInstance and is appended
            // directly to the detail constant; without arguments it stays null.
            Bundle data = getArguments();
            if (data != null) {
                goodsId = data.getString("goodsId");
            }
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("access-token", SPHelper.getAccess_token());
            goodsWebView.loadUrl(ApiDefine.KRAPI_GOODS_DETAIL + goodsId, extraHeaders);
        }
        // The cached view is detached from any earlier parent before being returned, since a view
        // with a parent cannot be added again.
        ViewGroup parentView = (ViewGroup) fragmentView.getParent();
        if (parentView != null) {
            parentView.removeView(fragmentView);
        }
        return fragmentView;
    }

    private static boolean isApiOrigin(Uri uri) {
        Uri api = Uri.parse(ApiDefine.KRAPI_GOODS_DETAIL);
        return api.getHost() != null
                && api.getHost().equalsIgnoreCase(uri.getHost())
                && api.getScheme() != null
                && api.getScheme().equalsIgnoreCase(uri.getScheme())
                && api.getPort() == uri.getPort();
    }

    @Subscribe
    public void getWebImages(OnGetWebImagesEvent event) {
        // Each event's images are appended in order, converted with toString and with no duplicate
        // check, so a later click matches the first equal entry.
        h5images.addAll(event.webImages);
        for (Object image : event.webImages) {
            String str = image.toString();
            images.add(str);
        }
    }

}
