// Stand-in for the GeTui push SDK's com.igexin.sdk.GTIntentService (not served by any registry
// here). The real SDK hands what its cloud sends to the app's subclass; here a host (a test) starts
// the subclass with an intent whose int extra "action" says what arrived, and the intent is handed
// to the matching callback on the service's worker thread:
// ACTION_MESSAGE_DATA with byte[] "payload", ACTION_CLIENT_ID with String "clientid",
// ACTION_ONLINE_STATE with boolean "onlineState", ACTION_SERVICE_PID with int "pid",
// ACTION_COMMAND_RESULT, ACTION_NOTIFICATION_ARRIVED, ACTION_NOTIFICATION_CLICKED.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {
    public static final int ACTION_MESSAGE_DATA = 10001;
    public static final int ACTION_CLIENT_ID = 10002;
    public static final int ACTION_ONLINE_STATE = 10007;
    public static final int ACTION_SERVICE_PID = 10008;
    public static final int ACTION_COMMAND_RESULT = 10010;
    public static final int ACTION_NOTIFICATION_ARRIVED = 10011;
    public static final int ACTION_NOTIFICATION_CLICKED = 10012;

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        switch (intent.getIntExtra("action", 0)) {
            case ACTION_MESSAGE_DATA:
                onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra("payload")));
                break;
            case ACTION_CLIENT_ID:
                onReceiveClientId(this, intent.getStringExtra("clientid"));
                break;
            case ACTION_ONLINE_STATE:
                onReceiveOnlineState(this, intent.getBooleanExtra("onlineState", false));
                break;
            case ACTION_SERVICE_PID:
                onReceiveServicePid(this, intent.getIntExtra("pid", 0));
                break;
            case ACTION_COMMAND_RESULT:
                onReceiveCommandResult(this, new GTCmdMessage());
                break;
            case ACTION_NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(this, new GTNotificationMessage());
                break;
            case ACTION_NOTIFICATION_CLICKED:
                onNotificationMessageClicked(this, new GTNotificationMessage());
                break;
            default:
                break;
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);
}
