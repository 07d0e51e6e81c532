/*
 * Runs authorization on the WEIXIN platform through UMShareAPI and forwards the result to the app
 * server for one of three purposes chosen by the type constants: login, account binding, or adding
 * a withdrawal method. doOauthVerify turns the authorization map into JSON and posts it to bind or
 * addWithdrawMethod. getWXUserInfo handles LOGIN as well: it first fetches the user profile from
 * api.weixin.qq.com and then posts it to bind or doWxLogin. Results reach the caller through one
 * OnWxLoginListener. The login and withdrawal paths call it without a null check, so it must be
 * set first.
 */
package com.branebex.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.branebex.mall.MallApp;
import com.branebex.mall.bean.OtherLoginBean;
import com.branebex.mall.bean.WXUserInfoBaseBean;
import com.branebex.mall.bean.WithdrawMethodBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.net.GsonRequestHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：微信登录
 */
public class WxUtils {

    /**
     * Purpose codes; doOauthVerify acts only on BIND and BIND_PURSE, and getWXUserInfo acts on all
     * three.
     */
    public static final int LOGIN = 0;
    public static final int BIND = 1;
    public static final int BIND_PURSE = 2;
    private Context context;
    private UMShareAPI umShareAPI;
    private OnWxLoginListener onWxLoginListener;

    public WxUtils(Context context) {
        this.context = context;
        // The same context is later cast to Activity in doOauthVerify, so it must be an Activity.
        umShareAPI = UMShareAPI.get(context);
    }

    /**
     * Example: ("t", "o") gives {"access_token":"t","openid":"o"}; if JSONException is thrown, the
     * empty string is returned.
     */
    private String getJsonData(String access_token, String openid) {
        JSONObject jsonObject = new JSONObject();
        String json_data = "";
        try {
            jsonObject.put("access_token", access_token);
            jsonObject.put("openid", openid);
            json_data = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json_data;
    }

    /**
     * 获取微信用户信息
     *
     * @param access_token
     * @param openid
     */
    private void getWXUserInfo(String access_token, String openid, final int type) {


        if (type == BIND_PURSE) {

            // The withdrawal path skips the profile fetch and sends the token and openid pair
            // directly.
            addWithdrawMethod("1", getJsonData(access_token, openid));

        } else {
            GsonRequestHelper requestHelper = new GsonRequestHelper(context);
            String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
            requestHelper.sendGETRequest(url, WXUserInfoBaseBean.class, false, null);
            requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null && object instanceof WXUserInfoBaseBean) {
                        WXUserInfoBaseBean result = (WXUserInfoBaseBean) object;
                        Gson gson = new GsonBuilder().create();
                        // The profile bean is serialized back to JSON so the server receives its
                        // fields as one string.
                        String json_result = gson.toJson(result);
                        if (type == BIND) {
                            bind("weixin", json_result);
                        } else if (type == LOGIN) {
                            doWxLogin("weixin", json_result);
                        }
                    }

                }

                @Override
                public void onError(VolleyError error) {

                }
            });
        }
    }

    /**
     * A ret of "0" counts as success and calls onLoginSuccess with null. Any other ret is parsed
     * as an int for ErrorCode.msg, so it must be numeric text.
     */
    private void addWithdrawMethod(String type, String params) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("type", type);
        map.put("params", params);
        GsonRequestHelper requestHelper = new GsonRequestHelper(context);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_WITHDRAW_WAY_ADD, WithdrawMethodBean.class, map, true, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                WithdrawMethodBean result = (WithdrawMethodBean) object;
                if (result != null) {
                    if (result.getRet().equals("0")) {

                        onWxLoginListener.onLoginSuccess(null);

                    } else {
                        ToastUtils.makeText(context, ErrorCode.msg(Integer.parseInt(result.getRet()))).show();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.makeText(context, "添加提现方式失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void doOauthVerify(final int type) {
        ToastUtils.makeText(context, "正在请求微信授权", Toast.LENGTH_SHORT).show();
        umShareAPI.doOauthVerify((Activity) context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> map) {
                // The map returned by authorization is sent to the server unchanged, as one JSON
                // object string.
                JSONObject jsonObject = new JSONObject(map);
                if (type == BIND) {
                    bind("weixin", jsonObject.toString());
                } else if (type == BIND_PURSE) {
                    addWithdrawMethod("1", jsonObject.toString());
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * On ret 0 the bound flag is stored in SPHelper before the success toast and callback. Other
     * codes show the server's message, and this path checks the listener for null.
     */
    private void bind(String type, String data) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("access_token", SPHelper.getAccess_token());
        map.put("data", data);
        GsonRequestHelper requestHelper = new GsonRequestHelper(context);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_BIND_USER, OtherLoginBean.class, map, true, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof OtherLoginBean) {
                    OtherLoginBean result = (OtherLoginBean) object;
                    if (result != null) {
                        if (result.getRet() == 0) {
                            SPHelper.setIsWxBinded(true);
                            ToastUtils.makeText(context, "微信绑定成功").show();
                            if (onWxLoginListener != null) {
                                onWxLoginListener.onLoginSuccess(result);
                            }
                        } else {
                            ToastUtils.makeText(context, result.getData().getMsg()).show();
                        }

                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.makeText(context, "微信绑定失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the login type, the profile JSON and the app's state info. Ret 0 calls onLoginSuccess,
     * 40001 or 41003 calls onLoginFailure, and any other code shows the server's message. Network
     * errors are ignored.
     */
    private void doWxLogin(String login_type, String data) {
        Map<String, String> map = new HashMap<>();
        map.put("login_type", login_type);
        map.put("data", data);
        map.put("state_info", MallApp.getInstance().getStateInfo());
        GsonRequestHelper requestHelper = new GsonRequestHelper(context);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_OTHER_LOGIN, OtherLoginBean.class, map, true, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof OtherLoginBean) {
                    OtherLoginBean result = (OtherLoginBean) object;
                    if (result != null) {
                        int ret = result.getRet();
                        if (ret == 0) {

                            onWxLoginListener.onLoginSuccess(result);
                        } else if (ret == 40001 || ret == 41003) {
                            onWxLoginListener.onLoginFailure(result);

                        } else {
                            ToastUtils.makeText(context, result.getData().getMsg()).show();
                        }

                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    public void bindWxpay(int type) {
    }

    /**
     * Replaces the single listener used by all three result paths.
     */
    public void setOnWxLoginListener(OnWxLoginListener onWxLoginListener) {
        this.onWxLoginListener = onWxLoginListener;
    }

    public interface OnWxLoginListener {
        void onLoginSuccess(OtherLoginBean loginData);
        void onLoginFailure(OtherLoginBean loginData);
    }

}
