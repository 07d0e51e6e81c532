package com.branebex.mall.wxapi;

import android.os.Handler;

import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * Shared by the WeChat callback activities: the WeChat API they hand their intent to and the
 * Handler that receives the requests (what 101) and responses (what 100) they forward. No code of
 * the app sets them (WXPayCallbackActivity has no subclass yet), so both stay null: the callback
 * activity then logs that the API is missing.
 */
public class WXPayHandler {

    private static final WXPayHandler INSTANCE = new WXPayHandler();

    private IWXAPI wxApi;
    private Handler handler;

    private WXPayHandler() {
    }

    public static WXPayHandler getInstance() {
        return INSTANCE;
    }

    public IWXAPI getWXApi() {
        return wxApi;
    }

    public Handler getHandler() {
        return handler;
    }
}
