/*
 * Fetches a list of HongBao messages for a logged-in user and, when the list is not empty,
 * launches HongBaoActivity with the message ids and titles. getHongBaoList checks login and, when
 * flag is true, also requires a minimum interval since the last fetch. getHongBao posts the access
 * token, stores the fetch time in SPHelper and handles the MessageBean reply in its listener.
 */
package com.branebex.mall.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.branebex.mall.HongBaoActivity;
import com.branebex.mall.bean.MessageBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.Constant;
import com.branebex.mall.net.GsonRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetHongBaoUtils {

    /**
     *
     * @param context
     * @param flag 是否需要时间限制
     */
    public static void getHongBaoList(final Context context, boolean flag) {
        if(flag){
            // In the throttled path the request runs only when more than
            // Constant.GET_HONGBAO_LIST_TIME has passed since the stored time. For example, with a
            // stored 1,000 and a limit of 500, a call at 1,400 does nothing and a call at 1,600
            // sends.
            if(JumpLoginUtils.isLogin() && System.currentTimeMillis() - SPHelper.getLastGetHongBaoListTime() >  Constant.GET_HONGBAO_LIST_TIME){
                getHongBao(context);
            }
        }else {
            // Without the flag only login is checked, so every call by a logged-in user sends a
            // request.
            if(JumpLoginUtils.isLogin()){
                getHongBao(context);
            }
        }
    }

    private static void getHongBao(final Context context){
        GsonRequestHelper helper = new GsonRequestHelper(context);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        helper.sendPOSTRequest(ApiDefine.GET_HONGBAO_LIST, MessageBean.class, params, false, null);
        // The time is saved as soon as the request is issued, not on success, so a failed or empty
        // reply still starts a new throttle window.
        SPHelper.setLastGetHongBaoListTime(System.currentTimeMillis());

        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if(response != null && response instanceof MessageBean){
                    try {
                        MessageBean bean = (MessageBean) response;
                        // Only ret == 0 is handled; any other code, or an empty message list, ends
                        // without showing anything.
                        if (bean.ret == 0) {
                            if (bean.data.message.size() > 0) {
                                ArrayList<String> messageIds = new ArrayList<>();
                                ArrayList<String> messageTitles = new ArrayList<>();
                                // Ids and titles are filled at the same index, so HongBaoActivity
                                // can pair messageIds.get(i) with messageTitles.get(i).
                                for (int i = 0; i < bean.data.message.size(); i++) {
                                    messageIds.add(bean.data.message.get(i).message_id);
                                    messageTitles.add(bean.data.message.get(i).bonus_msg);
                                }
                                Intent intent = new Intent(context, HongBaoActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the
                                // application, start the activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putStringArrayListExtra("messageIds", messageIds);
                                intent.putStringArrayListExtra("messageTitles", messageTitles);
                                // The optional extras are added only when non-empty, so the
                                // activity finds them absent rather than empty.
                                if(!TextUtils.isEmpty(bean.data.buttonText)) {
                                    intent.putExtra("buttonText", bean.data.buttonText);  //立即领取  立即使用
                                }
                                if(!TextUtils.isEmpty(bean.data.url)){
                                    intent.putExtra("btn_url", bean.data.url);
                                }
                                context.startActivity(intent);
                            }
                        }
                    }catch (Exception e) {
                        // An exception while reading the reply, such as a null data or message
                        // field, is only printed, and the activity is not started.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }
}
