/*
 * Shows a share-to-earn detail page in a web view with a bottom bar that shows coins per share. It
 * is opened from the earning list with "shopUrl", "source" and "shareData" extras. On start it
 * loads the page and asks the share-info endpoint for the coin figures. Tapping share (after a
 * login check) shares the item and remembers its URL. When the screen resumes with the
 * weixin-share flag set, it reports that URL to the share endpoint and shows the earned coins. A
 * failed report sets the flag again so the next resume retries.
 */
package com.branebex.mall;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.branebex.mall.bean.ShareResultBaseBean;
import com.branebex.mall.bean.WebInfoBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.ConfigManager;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UmShareUtils;
import com.branebex.mall.widget.MyDialogTextView;

import java.util.HashMap;
import java.util.Map;

public class ShareEarningWebViewActivity extends BaseWebViewActivity implements UmShareUtils.OnShareListener, GsonRequestHelper.OnResponseListener {
    private String shopUrl;
    private String source;
    private View shareBottomView;
    private TextView shareCountView;
    private int remainShareCount;
    /**
     * URL captured at share time; refreshCoin sends it even if webInfoBean changes later.
     */
    private String mShareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_earning_webview);
        setWebViewClient(true, "", webSettings.getUserAgentString());
        init();
        IncidentRecordUtils.recordIncidentNew(this, "1", "42");//分享挣钱详情
    }

    @Override
    public void onPagerFinishedOpt() {
        // The bottom share bar is shown here, when the page finishes loading.
        shareBottomView.setVisibility(View.VISIBLE);
    }

    /**
     * Without extras, shopUrl stays null and the page is loaded with that value. The counter shows
     * 0 until the share-info reply arrives, and a failed reply leaves the 0 in place.
     */
    private void init() {
        if (getIntent().getExtras() != null) {
            shopUrl = getIntent().getExtras().getString("shopUrl");
            source = getIntent().getExtras().getString("source");
            webInfoBean = (WebInfoBean) getIntent().getExtras().getSerializable("shareData");
        }
        loadUrl(shopUrl, null);
        shareBottomView = findViewById(R.id.share_bottom);
        shareCountView = (TextView) findViewById(R.id.share_count);
        shareCountView.setText(getShareCount(0, 0));
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_INFO, ShareResultBaseBean.class, params, false, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(Object response) {
                if (response != null && response instanceof ShareResultBaseBean) {
                    ShareResultBaseBean shareResultBaseBean = (ShareResultBaseBean) response;
                    if (shareResultBaseBean.getRet() == 0) {
                        remainShareCount = shareResultBaseBean.getData().getRemain_num();
                        shareCountView.setText(getShareCount(shareResultBaseBean.getData().getUnicon_per_share(), remainShareCount));
                    }
                }
            }
        });
    }

    /**
     * Fills the share-coin string resource with count, then colors and doubles the size of the
     * characters from index 6 to 6 + the digits' length. For count 15 that is indices 6 to 8. This
     * relies on the resource placing its placeholder at index 6.
     */
    private SpannableString getShareCount(int count, int remain) {
        String shareCount = String.valueOf(count);
        String content = String.format(getResources().getString(R.string.str_share_coin_count), shareCount);
        SpannableString spanString = new SpannableString(content);
        spanString.setSpan(new ForegroundColorSpan(Color.rgb(251, 98, 74)), 6, shareCount.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new RelativeSizeSpan(2.0f), 6, shareCount.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }


    public void shareClick(View view) {
        // When jumpLogin returns true, nothing is shared or recorded.
        if (JumpLoginUtils.jumpLogin(this)) {
            return;
        }
        IncidentRecordUtils.recordIncidentNew(this, "2", "42.1.1");
        // Created lazily on the first tap and reused after that; onResume does nothing until it
        // exists.
        if (umShareUtils == null) {
            umShareUtils = new UmShareUtils(this);
        }
        if (webInfoBean != null) {
            mShareUrl = webInfoBean.getUrl();
            share(webInfoBean);
            umShareUtils.setOnShareListener(this);
        }
    }

    @Override
    public void onStartShare() {
        LogUtils.e("TAG", "onStartShare -- ");
    }

    /**
     * POSTs the access token and the shared URL to the share endpoint; the reply is handled by
     * this activity's onSuccess or onError.
     */
    private void refreshCoin() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("url", mShareUrl);
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_SHARE, ShareResultBaseBean.class, params, false, null);
        helper.setOnResponseListener(this);
    }


    /**
     * With ret 0, shows the reward dialog and updates the counter with the new remaining count;
     * other replies are ignored.
     */
    @Override
    public void onSuccess(Object response) {
        if (response != null && response instanceof ShareResultBaseBean) {
            ShareResultBaseBean shareResultBaseBean = (ShareResultBaseBean) response;
            if (shareResultBaseBean.getRet() == 0) {
                showShareResult(String.valueOf(shareResultBaseBean.getData().getUnicon_per_share()));
                remainShareCount = shareResultBaseBean.getData().getRemain_num();
                shareCountView.setText(getShareCount(shareResultBaseBean.getData().getUnicon_per_share(), remainShareCount));
            }
        }
    }

    private void showShareResult(String shareCount) {
        String prefix = getResources().getString(R.string.share_earning_get);
        String message = getResources().getString(R.string.share_earning_get_notice);
        StringBuffer content = new StringBuffer();
        content.append(prefix).append(shareCount).append(message);
        // The count came from an int through String.valueOf, so parseInt gets back the same
        // number, which is stored in the static coin field.
        ConfigManager.ADD_PERSONAL_COIN_NUM = Integer.parseInt(shareCount);
        String title = getResources().getString(R.string.share_earning_success);
        MyDialogTextView dialogTextView = new MyDialogTextView(this, R.drawable.img_share_success, title, content.toString());
        dialogTextView.show();
    }

    @Override
    public void onError(VolleyError error) {
        LogUtils.e("TAG", "refreshCoin onError -- " + error);
        if (umShareUtils != null) {
            // Ask for the reward again on the next resume.
            umShareUtils.setWeixinShare(true);
        }
        Toast.makeText(this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after the request is sent; onError sets it again so the next
        // resume retries.
        if (umShareUtils != null && umShareUtils.isWeixinShare()) {
            LogUtils.e("TAG", "onResume -- ");
            refreshCoin();
            umShareUtils.setWeixinShare(false);
        }
    }

    @Override
    public void invite() {
    }
}
