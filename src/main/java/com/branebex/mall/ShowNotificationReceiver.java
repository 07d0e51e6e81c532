/*
 * Handles push broadcasts, chosen by the int "action" extra. Action 10001 carries a JSON payload
 * that becomes a notification; tapping it broadcasts title, url and url_type to
 * NotificationReceiver. Action 10002 only reads the client id and drops it. Any other action is
 * ignored.
 */
package com.branebex.mall;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.branebex.mall.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "RepeatReceiver";
    private String title;
    private String content;
    private String url;
    private int id;
    private String url_type;

    @Override
    public void onReceive(Context context, Intent intent) {

        // getExtras is dereferenced with no null check, so every broadcast sent here must carry
        // extras.
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");
                bundle.getString("taskid");
                bundle.getString("messageid");
                if (payload != null) {
                    // The bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    try {
                        JSONObject object = new JSONObject(data);
                        // Keys are read in order, and the first missing or mistyped key stops
                        // parsing. urlType is read last, so any failure leaves url_type as it was
                        // before.
                        title = object.getString("title");
                        content = object.getString("content");
                        url = object.getString("url");
                        id = object.getInt("id");
                        url_type = object.getString("urlType");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A notification is posted only once urlType has been set. A payload that
                    // fails before that key posts nothing, unless this instance already holds a
                    // url_type from an earlier broadcast.
                    if (url_type != null) {
                        Intent notifyIntent = new Intent(context, NotificationReceiver.class);
                        notifyIntent.putExtra("title", title);
                        notifyIntent.putExtra("url", url);
                        notifyIntent.putExtra("url_type", url_type);
                        // The payload id is both the PendingIntent request code and the
                        // notification id. A repeated id replaces the earlier notification, and
                        // FLAG_UPDATE_CURRENT puts the new extras into its intent.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context);

                        notifyBuilder.setContentTitle(title)
                                .setTicker(content)
                                .setContentText(content)
                                .setContentIntent(pendingIntent)
                                .setSmallIcon(R.drawable.icon_launcher);

                        notifyBuilder.setAutoCancel(true);
                        // The pattern reads as wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate
                        // 300 ms.
                        notifyBuilder.setVibrate(new long[]{0, 100, 200, 300});
                        LogUtils.e("repeat", "showNotification ==== ");
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(id, notifyBuilder.build());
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
