package com.branebex.mall.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.branebex.mall.MallApp;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shared by the WeChat callback activities: the WeChat API they hand their intent to and the
 * Handler that receives the requests (what 101) and responses (what 100) they forward. A pay
 * response goes out as the local "WXPayCallBack" broadcast, with "status" its error code, that the
 * paying screens (OrderActivity, BaseJavascriptInterface) wait for.
 */
public class WXPayHandler {

    private static final WXPayHandler INSTANCE = new WXPayHandler();

    private WXPayHandler() {
    }

    public static WXPayHandler getInstance() {
        return INSTANCE;
    }

    public IWXAPI getWXApi() {
        return WXAPIFactory.createWXAPI(MallApp.getInstance(), "YOUR_WECHAT_APP_ID");
    }

    public Handler getHandler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    Intent intent = new Intent("WXPayCallBack").putExtra("status", ((BaseResp) msg.obj).errCode);
                    LocalBroadcastManager.getInstance(MallApp.getInstance()).sendBroadcast(intent);
                }
            }
        };
    }
}
