/*
 * Handles callbacks from the push SDK. Of them, only onReceiveMessageData acts, and
 * onReceiveClientId logs. A message payload is decoded from JSON into GeTuiMessageBean, and its
 * urlType and url pick a destination. "native" codes go to a helper that opens MainActivity with a
 * "skipInfo" bundle, and "h5" opens a web page on top of MainActivity. Each helper checks
 * isAppAlive first. If the app already has a running task, it starts MainActivity directly. If
 * not, it goes through the package's launch intent, with the same bundle in both cases.
 */
package com.branebex.mall.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.branebex.mall.MainActivity;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.bean.GeTuiMessageBean;

import java.lang.reflect.Type;
import java.util.List;

public class JiKeIntentService extends GTIntentService {

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // With no payload there is nothing to route, so the app's main screen is simply opened.
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload == null) {
            Intent to_main = new Intent(context, MainActivity.class);
            to_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(to_main);
        } else {
            Type type = new TypeToken<GeTuiMessageBean>() {
            }.getType();
            // Decodes the bytes with the platform default charset before parsing them as JSON.
            String data = new String(payload);
            GeTuiMessageBean geTuiMessageBean = new Gson().fromJson(data, type);
            // Only "native" and "h5" are handled; any other urlType opens nothing.
            if (geTuiMessageBean.getUrlType().equals("native")) {
                // For native messages, url is a numeric code matched as a string. 101, 102, 105
                // and 106 each call their own helper, 103 and 104 also pass getId(), and 100 opens
                // MainActivity plainly; any other code does nothing.
                if (geTuiMessageBean.getUrl().equals("101")) {
                    skipToFansActivity(context);
                } else if (geTuiMessageBean.getUrl().equals("102")) {
                    skipToProfitActivity(context);
                } else if (geTuiMessageBean.getUrl().equals("103")) {
                    skipToGoodsDetailActivity(context, geTuiMessageBean.getId());
                } else if (geTuiMessageBean.getUrl().equals("104")) {
                    skipToTopicActivity(context, geTuiMessageBean.getId());
                } else if (geTuiMessageBean.getUrl().equals("105")) {
                    skipToGroupBuyActivity(context);
                } else if (geTuiMessageBean.getUrl().equals("106")) {
                    skipToLimitBuyActivity(context);
                } else if (geTuiMessageBean.getUrl().equals("100")) {
                    // Code 100 attaches no "skipInfo" bundle, unlike every other native code.
                    Intent to_main = new Intent(context, MainActivity.class);
                    to_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(to_main);
                }
            } else if (geTuiMessageBean.getUrlType().equals("h5")) {
                // Only the first intent carries FLAG_ACTIVITY_NEW_TASK, since it starts the new
                // task.
                Intent to_main = new Intent(context, MainActivity.class);
                to_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent to_web = new Intent(context, UrlWebViewActivity.class);
                to_web.putExtra("url", geTuiMessageBean.getUrl());
                // startActivities stacks the array in order, so the web page lies on top of
                // MainActivity and backing out of it lands on the main screen.
                context.startActivities(new Intent[]{to_main, to_web});
            }
        }
    }


    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onReceiveClientId(Context context, String s) {
        // The client id is only logged; it is not stored or sent anywhere here.
        Log.e("GTIntentService", "onReceiveClientId -> clientid = " + s);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    /**
     * Each skip helper below follows this pattern and differs only in its "type" value and
     * optional id.
     */
    private void skipToFansActivity(Context context) {
        // When the app has a live task, MainActivity is started directly; NEW_TASK is needed
        // because the context here is not an activity.
        if (isAppAlive(context, "com.branebex.mall")) {
            Intent to_main = new Intent(context, MainActivity.class);
            to_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle mBundle = new Bundle();
            mBundle.putString("type", "fans");
            to_main.putExtra("skipInfo", mBundle);
            context.startActivity(to_main);
        } else {
            // When the app has no live task, it starts through its launcher intent.
            // RESET_TASK_IF_NEEDED with NEW_TASK starts it the way tapping its icon would.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.branebex.mall");
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle mBundle = new Bundle();
            mBundle.putString("type", "fans");
            // Both branches put the same bundle under "skipInfo", so MainActivity reads one key
            // whichever path started it.
            intent.putExtra("skipInfo", mBundle);
            context.startActivity(intent);
        }
    }

    /**
     * Sends type "limit_buy" with no id.
     */
    private void skipToLimitBuyActivity(Context context) {
        if (isAppAlive(context, "com.branebex.mall")) {
            Intent to_main = new Intent(context, MainActivity.class);
            to_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle mBundle = new Bundle();
            mBundle.putString("type", "limit_buy");
            to_main.putExtra("skipInfo", mBundle);
            context.startActivity(to_main);
        } else {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.branebex.mall");
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle mBundle = new Bundle();
            mBundle.putString("type", "limit_buy");
            intent.putExtra("skipInfo", mBundle);
            context.startActivity(intent);
        }
    }

    /**
     * Sends type "group_buy" with no id.
     */
    private void skipToGroupBuyActivity(Context context) {
        if (isAppAlive(context, "com.branebex.mall")) {
            Intent to_main = new Intent(context, MainActivity.class);
            to_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle mBundle = new Bundle();
            mBundle.putString("type", "group_buy");
            to_main.putExtra("skipInfo", mBundle);
            context.startActivity(to_main);
        } else {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.branebex.mall");
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle mBundle = new Bundle();
            mBundle.putString("type", "group_buy");
            intent.putExtra("skipInfo", mBundle);
            context.startActivity(intent);
        }
    }

    /**
     * Besides type "topic", the bundle carries the message's id under "topic_id".
     */
    private void skipToTopicActivity(Context context, String topic_id) {
        if (isAppAlive(context, "com.branebex.mall")) {
            Intent to_main = new Intent(context, MainActivity.class);
            to_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle mBundle = new Bundle();
            mBundle.putString("type", "topic");
            mBundle.putString("topic_id", topic_id);
            to_main.putExtra("skipInfo", mBundle);
            context.startActivity(to_main);
        } else {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.branebex.mall");
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle mBundle = new Bundle();
            mBundle.putString("type", "topic");
            mBundle.putString("topic_id", topic_id);
            intent.putExtra("skipInfo", mBundle);
            context.startActivity(intent);
        }
    }

    /**
     * Besides type "goods", the bundle carries the message's id under "goods_id".
     */
    private void skipToGoodsDetailActivity(Context context, String goods_id) {
        if (isAppAlive(context, "com.branebex.mall")) {
            Intent to_main = new Intent(context, MainActivity.class);
            to_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle mBundle = new Bundle();
            mBundle.putString("type", "goods");
            mBundle.putString("goods_id", goods_id);
            to_main.putExtra("skipInfo", mBundle);
            context.startActivity(to_main);
        } else {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.branebex.mall");
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle mBundle = new Bundle();
            mBundle.putString("type", "goods");
            mBundle.putString("goods_id", goods_id);
            intent.putExtra("skipInfo", mBundle);
            context.startActivity(intent);
        }
    }

    /**
     * Sends type "profit" with no id.
     */
    private void skipToProfitActivity(Context context) {
        if (isAppAlive(context, "com.branebex.mall")) {
            Intent to_main = new Intent(context, MainActivity.class);
            to_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle mBundle = new Bundle();
            mBundle.putString("type", "profit");
            to_main.putExtra("skipInfo", mBundle);
            context.startActivity(to_main);
        } else {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.branebex.mall");
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle mBundle = new Bundle();
            mBundle.putString("type", "profit");
            intent.putExtra("skipInfo", mBundle);
            context.startActivity(intent);
        }
    }

    /**
     * 应用程序是否处在活跃状态
     *
     * @param packageName 程序包名
     * @return 是否活跃
     */
    private boolean isAppAlive(Context context, String packageName) {
        android.app.ActivityManager activityManager = (android.app.ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        // Asks for at most 100 running tasks.
        List<android.app.ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(100);
        // An empty list falls through to false, meaning the app is treated as not running.
        if (appProcesses.size() > 0) {
            for (ActivityManager.RunningTaskInfo appProcess : appProcesses) {
                // A task counts as the app's when its base (root) activity is in the given
                // package; the first match returns true.
                if (appProcess.baseActivity.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
