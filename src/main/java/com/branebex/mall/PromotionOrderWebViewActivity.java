/*
 * Opens the rush-order confirmation web page with the title taken from the launching Intent.
 */
package com.branebex.mall;

import android.os.Bundle;

import com.branebex.mall.constant.ApiDefine;

/**
 * 订单确认页面
 */
public class PromotionOrderWebViewActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview);
        init();
    }

    private void init() {
        // The page path is appended to ApiDefine.WEB_URL_BASE.
        String url = ApiDefine.WEB_URL_BASE + "/order/confirm_rush";
        String title = getIntent().getExtras().getString("title");
        getIntent().getExtras().getString("goods_id");
        getIntent().getExtras().getString("pro_id");
        getIntent().getExtras().getString("source");
        setTitle(title);
        loadUrl(url,null);
    }

    /**
     * Both base-class hooks do nothing on this page.
     */
    @Override
    public void onPagerFinishedOpt() {

    }

    @Override
    public void invite() {

    }
}
