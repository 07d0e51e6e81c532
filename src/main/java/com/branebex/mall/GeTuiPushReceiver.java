/*
 * Handles broadcasts from the push SDK, switching on the action code in the bundle. For
 * pass-through messages it records an event and sends a receipt for the task and message ids. It
 * then parses the payload as JSON into the instance fields. When both a message id and a url type
 * are present, it posts a notification whose tap broadcasts those fields to NotificationReceiver.
 */
package com.branebex.mall;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GeTuiPushReceiver extends BroadcastReceiver {
    /**
     * Filled from the payload JSON in onReceive. A missing key throws at its own line, so fields
     * after it are left unset and the exception is only printed.
     */
    private String title, content, url, message_id, url_type;
    private int id;
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();
        LogUtils.e("GetuiSdkDemo", "--- onReceive() action=" + bundle.getInt("action"));
        int action = bundle.getInt("action");
        switch (action) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                IncidentRecordUtils.recordIncidentNew(context,"2","999.999.2");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
                if (payload != null) {
                    // Decoded with the platform default charset.
                    String data = new String(payload);
                    Log.d("GetuiSdkDemo", "Got Payload:" + data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        title = jsonObject.getString("title");
                        content = jsonObject.getString("content");
                        url = jsonObject.getString("url");
                        id = jsonObject.getInt("id");

                        url_type = jsonObject.getString("urlType");
                        message_id = jsonObject.getString("mid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Any URL containing "client" replaces the title with the fixed
                    // customer-service label.
                    if (url != null && url.contains("client")) {
                        title = "客服";
                    }
                    // Both the id and the type are required. message_id must also parse as an int,
                    // because it becomes both the PendingIntent request code and the notification
                    // id, and a non-numeric value makes Integer.parseInt throw. A later push with
                    // the same mid replaces the earlier notification, and FLAG_UPDATE_CURRENT
                    // overwrites its intent extras.
                    if (!TextUtils.isEmpty(message_id) && !TextUtils.isEmpty(url_type)) {
                        Intent intent1 = new Intent(context, NotificationReceiver.class);
                        intent1.putExtra("title", title);
                        intent1.putExtra("url", url);
                        intent1.putExtra("url_type", url_type);
                        intent1.putExtra("message_id", message_id);
                        LogUtils.d("message_id d:", message_id);
                        SPHelper.setMid(message_id);
                        PendingIntent pi = PendingIntent.getBroadcast(context, Integer.parseInt(message_id), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        builder.
                                setSmallIcon(R.drawable.push_icon)
                                .setContentTitle(title)
                                .setTicker(content)
                                .setContentText(content)
                                .setContentIntent(pi);
                        builder.setAutoCancel(true);
                        //震动
                        builder.setVibrate(new long[]{0, 100, 200, 300});
                        LogUtils.e("repeat", "showNotification-----");
                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.notify(Integer.parseInt(message_id), builder.build());
                        //通知已在状态栏显示
                        IncidentRecordUtils.recordIncidentNew(context,"2","999.999.3");
                    }
                }
                break;
            case 10002:
                // 获取ClientID(CID)
                bundle.getString("clientid");
                break;
            default:
                break;
        }
    }


}
