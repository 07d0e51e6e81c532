/*
 * Polls the message endpoint every 30 seconds on a background thread while a user is logged in.
 * When a reply carries messages, it opens HongBaoActivity with their ids and titles. onCreate
 * creates the request helper and starts the thread. Replies arrive in onSuccess or onError,
 * because the service registers itself as the helper's listener. onDestroy clears the loop flag
 * and interrupts the thread's sleep so the loop ends. The thread and the callbacks share the
 * helper and the flag.
 */
package com.branebex.mall.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.volley.VolleyError;
import com.branebex.mall.HongBaoActivity;
import com.branebex.mall.bean.MessageBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetHongBaoMsgService extends Service implements GsonRequestHelper.OnResponseListener{

    /**
     * Keeps the polling loop running; only onDestroy sets it to false.
     */
    boolean flag = true;
    /**
     * Created and started by run(), which onCreate calls once.
     */
    MyThread thread;

    /**
     * Shared by the service and the polling thread; the thread builds a new one if it finds null.
     */
    GsonRequestHelper helper = null;
    @Override
    public void onCreate() {
        LogUtils.e("service","start");
        super.onCreate();
        helper = new GsonRequestHelper(this);
        // Polling begins as soon as the service is created, with no separate start call.
        run();
    }

    public void run(){
        if(thread == null){
            thread = new MyThread();
        }
        thread.start();
    }

    private class MyThread extends Thread{
        @Override
        public void run() {
            // Each pass may send one request and then sleeps, so the first request goes out
            // immediately and later ones follow 30 seconds apart.
            while (flag){
                if(helper == null){
                    helper = new GsonRequestHelper(GetHongBaoMsgService.this);
                }
                // When no user is logged in, the pass sends nothing but still sleeps, so login is
                // checked again every 30 seconds.
                if(JumpLoginUtils.isLogin()){
                    Map<String, String> param = new HashMap<>();
                    param.put("access_token",SPHelper.getAccess_token());
                    param.put("is_get_bonus_msgs","1");
                    param.put("limit", String.valueOf(0));
                    param.put("offset", String.valueOf(0));
                    param.put("type", "bonus");

                    // The reply is parsed into MessageBean. The listener set on the next line is
                    // set again on every pass, and the parsed reply reaches onSuccess or onError
                    // through it.
                    helper.sendPOSTRequest(ApiDefine.GET_MESSAGE, MessageBean.class, param, false, null);
                    helper.setOnResponseListener(GetHongBaoMsgService.this);
                }
                try{
                    // 30 * 1000 ms = 30 s. An interrupt from onDestroy throws here, the exception
                    // is printed, and the loop then sees flag == false and exits.
                    Thread.sleep(30*1000);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Failures are dropped; the next poll, 30 seconds later, is the only retry.
     */
    @Override
    public void onError(VolleyError e) {

    }

    @Override
    public void onSuccess(Object response) {

        // Any exception here (a null data field or a failed cast) is printed and swallowed, so a
        // malformed reply does not crash the service.
        try{
            MessageBean bean = (MessageBean)response;
            // An activity is opened only when ret is 0 and the list is non-empty; every poll that
            // returns messages opens it again.
            if(bean.ret == 0){
                if(bean.data.message.size()>0){
                    ArrayList<String> messageIds = new ArrayList<>();
                    ArrayList<String> messageTitles = new ArrayList<>();
                    // Builds two parallel lists by index, so messageIds.get(i) belongs to
                    // messageTitles.get(i).
                    for(int i=0;i<bean.data.message.size();i++){
                        messageIds.add(bean.data.message.get(i).message_id);
                        messageTitles.add(bean.data.message.get(i).bonus_msg);
                    }
                    Intent intent=new Intent(GetHongBaoMsgService.this,HongBaoActivity.class);
                    // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putStringArrayListExtra("messageIds",messageIds);
                    intent.putStringArrayListExtra("messageTitles",messageTitles);
                    startActivity(intent);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the service (MainActivity does on leaving) ends the poll.
        flag = false;
        // Interrupting wakes the thread from its 30-second sleep, so it stops right away instead
        // of after the current wait.
        if (thread != null) {
            thread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding yields no binder, so the service only runs in started mode.
        return null;
    }

    public class MyBinder extends Binder {
        public GetHongBaoMsgService getService(){
            return GetHongBaoMsgService.this;
        }
    }
}
