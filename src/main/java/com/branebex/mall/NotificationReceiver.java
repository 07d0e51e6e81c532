/*
 * Handles a tap on a push notification, using the url, title, url_type and message_id extras. It
 * records an incident first. A user who is not logged in is sent to MainActivity on page 0. When
 * the app process is alive, native links open a back stack of MainActivity, the message center and
 * a target screen; other links go through UrlJumpUtils. When the process is dead, the app's launch
 * activity starts and receives the url and title in a bundle.
 */
package com.branebex.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branebex.mall.constant.PageUrlConstant;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.utils.Utils;

public class NotificationReceiver extends BroadcastReceiver {
    /**
     * These fields are overwritten from the intent on every onReceive call.
     */
    private String url,title,url_type,message_id;

    @Override
    public void onReceive(Context context, Intent intent) {
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        url_type = intent.getStringExtra("url_type");
        message_id = intent.getStringExtra("message_id");

        IncidentRecordUtils.recordIncidentNew(context, "2", "999.999.1");

        MallApp.getInstance().getSharedPreferences("com.kunrou.mall", Context.MODE_MULTI_PROCESS);
        MallApp.getInstance().getSharedPreferences("com.kunrou.mall", Context.MODE_PRIVATE);

        //未登录,还是跳转入口页
        if (!JumpLoginUtils.isLogin()){
            Intent intentMain = new Intent(context, MainActivity.class);
            intentMain.putExtra("index", 0);
            // NEW_TASK is required because a receiver's context is not an activity.
            intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentMain);
            return;
        }

        if (Utils.isAppAlive(context, context.getPackageName())) {
            LogUtils.i("NotificationReceiver","the app process is alive");
            Intent intentMainActivity = new Intent(context, MainActivity.class);
            intentMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent intentMessage = new Intent(context, MessageCenterActivity.class);
            if ("native".equals(url_type)) {
                Intent intentURL = null;
                // For native links, url holds a code: "1", "2" and "3" each pick a screen. Any
                // other value without "http" falls back to the message center.
                if("1".equals(url)) {
                    intentURL = new Intent(context, PanicBuyingActivity.class);
                }else if("2".equals(url)) {
                    intentURL = new Intent(context, NewProfitActivity.class);
                }else if("3".equals(url)) {
                    intentURL = new Intent(context, MessageCenterActivity.class);
                } else if(url != null && url.contains("http")) {
                    UrlJumpUtils.urlJump(PageUrlConstant.PAGE_URL_PUSH +  message_id, context, url);
                    return;
                } else {
                    intentURL = new Intent(context, MessageCenterActivity.class);
                }
                // Intents started together form a back stack with the last one on top. Back
                // therefore leads to the message center and then to MainActivity.
                context.startActivities(new Intent[]{intentMainActivity, intentMessage, intentURL});
            } else {
                UrlJumpUtils.urlJump(PageUrlConstant.PAGE_URL_PUSH +  message_id, context, url);
                return;
            }
        } else {
            LogUtils.i("NotificationReceiver","the app process is dead");
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(
                    context.getPackageName());

            // RESET_TASK_IF_NEEDED together with NEW_TASK starts the app the same way its launcher
            // icon would.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", title);
            // Only url and title are passed on; url_type and message_id are not included in the
            // bundle.
            launchIntent.putExtra("launchBundle", bundle);
            context.startActivity(launchIntent);
        }
    }
}
