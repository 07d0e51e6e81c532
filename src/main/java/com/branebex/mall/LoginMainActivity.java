/*
 * Runs the entry screen for signing in: WeChat and QQ login through UMShareAPI, Weibo login
 * through the Weibo SsoHandler, and links to mobile login and registration. Each third-party path
 * ends in LoginMainActivityP.doOauthVerify, whose RegisterBean answer returns through
 * doOauthVerify(RegisterBean, String). Success stores the session in SPHelper and asks the
 * presenter for a post-login jump, while the bind-phone code opens BindMobileActivity. The screen
 * closes with RESULT_CODE_LOGIN after that jump check, or when LoginActivity sends it an intent
 * with finish=true. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.branebex.mall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.branebex.mall.bean.BaseBean;
import com.branebex.mall.bean.HomeDialogBean;
import com.branebex.mall.bean.RegisterBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.Constant;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.net.GsonIncidentRequestHelper;
import com.branebex.mall.presenter.LoginMainActivityP;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.view.LoginMainActivityV;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录 ,集成第三方登录
 */
public class LoginMainActivity extends BaseAppCompatActivity implements LoginMainActivityV {
    /**
     * Authorizes WeChat and QQ; its result also has to pass through onActivityResult.
     */
    private UMShareAPI umShareAPI;

    /**
     * Weibo authorizer, completed by authorizeCallBack in onActivityResult.
     */
    private SsoHandler mSsoHandler;

    /**
     * Presenter that makes the network calls and answers through the LoginMainActivityV methods
     * below.
     */
    private LoginMainActivityP loginMainActivityP;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.login_main);
        setTitle(R.string.str_login_main);
        // toolbar comes from the base class and may be null, hence the check. Closing from it uses
        // the push_bottom animations.
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.img_chat_close);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
            });
        }
        initThirdLogin();
        // client serves only the app-indexing calls in onStart and onStop, so it must be built
        // here, before onStart runs.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void initThirdLogin() {
        loginMainActivityP = new LoginMainActivityP(this);
        loginMainActivityP.attachView(this);
        umShareAPI = UMShareAPI.get(this);
        mSsoHandler = new SsoHandler(this);
    }

    /**
     * LoginActivity starts this activity with finish=true after a mobile login. When that intent
     * reaches this instance, the screen closes with the login result and no transition animation.
     * Without the flag the intent is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean finish = intent.getBooleanExtra("finish", false);
        if (finish) {
            setResult(Constant.RESULT_CODE_LOGIN);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    //第三方登录
    public void thirdLoginClick(View view) {
        // Each case logs an analytics incident before starting authorization. Weibo goes through
        // SsoHandler directly rather than UMShareAPI.
        switch (view.getId()) {
            case R.id.wxView:
                IncidentRecordUtils.recordIncidentNew(this, "2", "1.3.1");
                doOauthVerify(SHARE_MEDIA.WEIXIN);//第三方登录-微信
                break;
            case R.id.qqView:
                IncidentRecordUtils.recordIncidentNew(this, "2", "1.3.2");
                doOauthVerify(SHARE_MEDIA.QQ);//第三方登录-qq
                break;
            case R.id.sinaView:
                IncidentRecordUtils.recordIncidentNew(this, "2", "1.3.3");
                mSsoHandler.authorize(new WbAuthListener() {
                    @Override
                    public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
                        // The rest of the Weibo flow runs on the UI thread. Only a valid session
                        // is saved and passed on; cancel and failure do nothing.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (oauth2AccessToken.isSessionValid()) {
                                    AccessTokenKeeper.writeAccessToken(LoginMainActivity.this, oauth2AccessToken);
                                    getSinaUserinfo(oauth2AccessToken.getUid(), oauth2AccessToken.getToken(), oauth2AccessToken.getPhoneNum());
                                }
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                    }
                });
                break;
        }
    }

    /**
     * Converts the SDK's result map to JSON and routes it by platform. WeChat and QQ post it
     * directly, QQ also passing openid. SINA first fetches the Weibo profile. Errors and
     * cancellation are ignored, leaving the user on this screen.
     */
    private void doOauthVerify(SHARE_MEDIA shareMedia) {
        umShareAPI.doOauthVerify(this, shareMedia, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                JSONObject userInfo = new JSONObject(map);
                switch (share_media) {
                    case WEIXIN:
                        weixinOAuth(userInfo.toString());//微信
                        break;
                    case QQ:
                        qqOAuth(userInfo.toString(), map.get("openid"));//qq
                        break;
                    case SINA:
                        getSinaUserinfo(map.get("uid"), map.get("access_token"), map.get("screen_name"));
                        break;
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    /**
     * Uses MallApp's context for the device info, while the QQ and Weibo variants use this
     * activity.
     */
    private void weixinOAuth(String json) {
        loginMainActivityP.doOauthVerify(ApiDefine.KRAPI_WEIXIN_OAUTH, json, null, IncidentRecordUtils.getUserDevice(MallApp.getInstance()), IncidentRecordUtils.getTuiguangma(), true, "weixin");
    }

    private void qqOAuth(String json, String openId) {
        loginMainActivityP.doOauthVerify(ApiDefine.KRAPI_QQ_OAUTH, json, openId, IncidentRecordUtils.getUserDevice(this), IncidentRecordUtils.getTuiguangma(), true, "qq");
    }

    private void weiboOAuth(String json) {
        loginMainActivityP.doOauthVerify(ApiDefine.KRAPI_WEIBO_OAUTH, json, null, IncidentRecordUtils.getUserDevice(this), IncidentRecordUtils.getTuiguangma(), true, "weibo");
    }

    /**
     * Only uid and access_token reach the presenter, so the third argument is unused; the Weibo
     * branch above passes the phone number there. The fetched profile comes back in
     * getSinaUserinfo(Object).
     */
    private void getSinaUserinfo(String uid, String access_token, String screen_name) {
        loginMainActivityP.getSinaWeiboUserInfo(uid, access_token, true);
    }

    /**
     * The tag lets onError tell a failed jump request apart from other presenter errors.
     */
    private void isJump() {
        loginMainActivityP.isJumpAfterLogin(true, "isJumpAfterLogin");
    }

    /**
     * Reports the push client id with the session token just stored by doOauthVerify. Its response
     * is not read here.
     */
    private void updateClientId(String clientId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("token", clientId);
        params.put("device", "2");
        GsonIncidentRequestHelper gsonIncidentRequestHelper = new GsonIncidentRequestHelper(this);
        gsonIncidentRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_UPDATE_DEVICE_TOKEN, BaseBean.class, params, null);
    }

    //手机号注册
    public void registerClick(View view) {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    //手机号登录
    public void loginClick(View view) {
        //登录页面-用户点击尝试登录按钮
        IncidentRecordUtils.recordIncidentNew(this, "2", "1.2.2");
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Forwarded to both SDKs unconditionally, so whichever one started the authorization can
     * complete it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Back behaves like the toolbar close button. No result is set, so the caller receives the
     * default result.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * On ret 0 it stores the session as LoginActivity.onSuccess does, minus the user name, reports
     * the push id and runs isJump. On ErrorCode.BIND_PHONE_NUMBER it hands bind_type, bind_id and
     * bind_hash to BindMobileActivity and keeps this screen open. Any other code shows the server
     * message.
     */
    @Override
    public void doOauthVerify(RegisterBean registerBean, String tag) {
        if (registerBean.getRet() == 0) {
            SPHelper.setAccess_token(registerBean.getData().getAccess_token());
            SPHelper.setUid(registerBean.getData().getUser_id());
            SPHelper.setUserTag(registerBean.getData().getUser_tag());
            SPHelper.setIntValue("auth_type", registerBean.getData().auth_type);
            if(registerBean.getData().getUser()!=null){
                SPHelper.setNickname(registerBean.getData().getUser().getNickname());
                SPHelper.setAvatar(registerBean.getData().getUser().getAvatar_url());
            }
            if (PushManager.getInstance().getClientid(this) != null) {
                updateClientId(PushManager.getInstance().getClientid(this));
            }
            if (!TextUtils.isEmpty(registerBean.getData().getMsg())) {
                Toast.makeText(this, registerBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
            }
            isJump();
        } else if (registerBean.getRet() == ErrorCode.BIND_PHONE_NUMBER) {
            Intent intent = new Intent(this, BindMobileActivity.class);
            intent.putExtra("bind_type", registerBean.getData().getBind_type());
            intent.putExtra("bind_id", registerBean.getData().getBind_id());
            intent.putExtra("bind_hash", registerBean.getData().getBind_hash());
            startActivity(intent);
        } else {
            ToastUtils.makeText(this, registerBean.getData().getMsg()).show();
        }
    }

    /**
     * Receives the Weibo profile from the presenter, serializes it with Gson and posts it to the
     * Weibo OAuth endpoint.
     */
    @Override
    public void getSinaUserinfo(Object obj) {
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        weiboOAuth(json);
    }

    /**
     * A null bean returns without finishing, leaving this screen open. Otherwise any jump URL
     * opens first, and the screen then closes with RESULT_CODE_LOGIN.
     */
    @Override
    public void isJumpAfterLogin(HomeDialogBean dialogBean) {
        if (dialogBean == null) return;
        if (dialogBean != null && dialogBean.getData() != null) {
            if (!TextUtils.isEmpty(dialogBean.getData().jump_url)) {
                UrlJumpUtils.urlJump(LoginMainActivity.this, dialogBean.getData().jump_url);
            }
            setResult(Constant.RESULT_CODE_LOGIN);
            finish();
        } else {
            setResult(Constant.RESULT_CODE_LOGIN);
            finish();
        }
    }

    /**
     * Only a failed jump request closes the screen, so login still completes without the jump.
     * Other errors leave it open.
     */
    @Override
    public void onError(String str, String tag) {
        if ("isJumpAfterLogin".equalsIgnoreCase(tag)) {
            setResult(Constant.RESULT_CODE_LOGIN);
            finish();
        }
    }


    private GoogleApiClient client;

    /**
     * Describes this screen for app indexing; started in onStart and ended in onStop.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("LoginMain Page") // TODO: Define a title for the content shown.
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
    /**
     * Detaches the presenter attached in initThirdLogin. The null check covers a destroy that
     * happens before initThirdLogin ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loginMainActivityP!=null){
            loginMainActivityP.detachView();
        }
    }
}
