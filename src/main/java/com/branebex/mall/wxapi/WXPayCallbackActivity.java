/*
 * Serves as an abstract base activity that receives WeChat SDK callbacks and relays them as
 * messages to the handler held by the WXPayHandler singleton. On creation and on every new intent,
 * it first refreshes wxHandler and then passes the current intent to the singleton's IWXAPI, with
 * itself as the event handler. Each request or response is posted as a message, and the activity
 * finishes after every callback.
 */
package com.branebex.mall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.branebex.mall.utils.LogUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public abstract class WXPayCallbackActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayCallbackActivity";

    /**
     * This stays null when WXPayHandler supplies no handler, in which case the callbacks only
     * finish the activity.
     */
    protected Handler wxHandler = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHandler();
        handleIntent(); 
    }
    
    private void handleIntent() {
        IWXAPI wxApi = WXPayHandler.getInstance().getWXApi();
        if (wxApi != null) {
            wxApi.handleIntent(getIntent(), this);    // 接收返回的参数信息
        } else {
            LogUtils.e(TAG, "WXApi is null");
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is required because handleIntent reads getIntent(), which would otherwise
        // still return the intent that first started the activity.
        setIntent(intent);
        initHandler();
        handleIntent();
    }
    
    /**
     * 消息接收回调 
     */
    @Override
    public void onReq(BaseReq baseReq) {
        // Requests are tagged what=101 and responses what=100, and the receiver tells them apart
        // by that value. The SDK object travels in obj.
        if (wxHandler != null) {
            Message msg = wxHandler.obtainMessage();
            msg.what = 101;
            msg.obj = baseReq;
            wxHandler.sendMessage(msg);
        }
        finish();
    }
    
    /**
     * 发送回调
     * 微信处理完成后的反馈
     * 
     * @see {@link BaseResp.ErrCode}
     */
    @Override
    public void onResp(BaseResp baseResp) {
        if (wxHandler != null) {
            Message msg = wxHandler.obtainMessage();
            msg.what = 100;
            msg.obj = baseResp;
            wxHandler.sendMessage(msg);
        }
        finish();
    }
    
    /**
     * Subclasses can override this to supply a different handler; it runs before every
     * handleIntent call.
     */
    protected void initHandler() {
    	wxHandler = WXPayHandler.getInstance().getHandler();    
    }
}
