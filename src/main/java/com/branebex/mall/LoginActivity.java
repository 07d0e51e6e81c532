/*
 * Signs a user in with mobile number and password. Two text watchers enable the login button only
 * while the space-stripped number has 11 characters and the password has some non-space text.
 * loginClick posts the form, and onSuccess stores the returned token and profile in SPHelper,
 * reports the push client id, then asks the home-gift endpoint for a jump URL in isJump. Whatever
 * that request returns, error included, it sets the login result code, reopens LoginMainActivity
 * with a finish flag and closes itself.
 */
package com.branebex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.branebex.mall.bean.BaseBean;
import com.branebex.mall.bean.HomeDialogBean;
import com.branebex.mall.bean.RegisterBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.Constant;
import com.branebex.mall.net.GsonIncidentRequestHelper;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.Md5;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UrlJumpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own response listener for the login request. The gift request in isJump uses a
 * separate anonymous listener, so onSuccess below sees only the login response.
 */
public class LoginActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener {

    /**
     * Login button, enabled and disabled by both text watchers.
     */
    private TextView loginView;

    private EditText mobileView, passwordView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.login);
        setTitle(R.string.str_login_by_mobile);
        mobileView = (EditText) findViewById(R.id.mobileView);
        passwordView = (EditText) findViewById(R.id.passwordView);
        loginView = (TextView) findViewById(R.id.loginView);

        // Both watchers run the same check, so the button state is recomputed whichever field
        // changes. The length is measured after ContentUtil.deleteSpace: a 10-character entry
        // keeps the button disabled.
        mobileView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String mobile = s.toString();
                mobile = ContentUtil.deleteSpace(mobile);
                if (mobile.length() == 11 && ContentUtil.deleteSpace(passwordView.getText().toString()).length() > 0) {
                    loginView.setEnabled(true);
                } else {
                    loginView.setEnabled(false);
                }
            }
        });
        // Reads the mobile field rather than s, since s here is the password.
        passwordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String mobile = mobileView.getText().toString();
                mobile = ContentUtil.deleteSpace(mobile);
                if (mobile.length() == 11 && ContentUtil.deleteSpace(passwordView.getText().toString()).length() > 0) {
                    loginView.setEnabled(true);
                } else {
                    loginView.setEnabled(false);
                }
            }
        });
    }

    /**
     * Called only after a successful login has stored the new access token, which this request
     * sends. Every outcome ends the same way: set RESULT_CODE_LOGIN, start LoginMainActivity with
     * finish=true so that screen can close too, then finish this one. A non-empty jump_url also
     * opens that target first.
     */
    private void isJump() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_HOME_GIFT, HomeDialogBean.class, params, true, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                HomeDialogBean dialogBean = (HomeDialogBean) object;
                if (dialogBean != null && dialogBean.getData() != null) {
                    if (!TextUtils.isEmpty(dialogBean.getData().jump_url)) {
                        UrlJumpUtils.urlJump(LoginActivity.this, dialogBean.getData().jump_url);
                        setResult(Constant.RESULT_CODE_LOGIN);
                        Intent intent = new Intent(LoginActivity.this, LoginMainActivity.class);
                        intent.putExtra("finish", true);
                        startActivity(intent);
                        finish();
                    } else {
                        setResult(Constant.RESULT_CODE_LOGIN);
                        Intent intent = new Intent(LoginActivity.this, LoginMainActivity.class);
                        intent.putExtra("finish", true);
                        startActivity(intent);

                        finish();
                    }
                } else {
                    setResult(Constant.RESULT_CODE_LOGIN);
                    Intent intent = new Intent(LoginActivity.this, LoginMainActivity.class);
                    intent.putExtra("finish", true);
                    startActivity(intent);

                    finish();
                }
            }

            @Override
            public void onError(VolleyError error) {
                setResult(Constant.RESULT_CODE_LOGIN);
                Intent intent = new Intent(LoginActivity.this, LoginMainActivity.class);
                intent.putExtra("finish", true);
                startActivity(intent);

                finish();
            }
        });
    }

    /**
     * Builds the login form. The mobile has spaces stripped, while the password is sent as the
     * Md5.md5s hash of the raw, unstripped text. It adds device info and the current access token,
     * and adds tuiguangma only when non-empty. The RegisterBean response arrives in onSuccess.
     */
    public void loginClick(View view) {
        //用户点击登录按钮
        IncidentRecordUtils.recordIncidentNew(this, "11", "1.5.2");
        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", ContentUtil.deleteSpace(mobileView.getText().toString()));
        params.put("password", new Md5().md5s(passwordView.getText().toString()));
        params.put("user_device", IncidentRecordUtils.getUserDevice(this));
        if (!TextUtils.isEmpty(IncidentRecordUtils.getTuiguangma())) {
            params.put("tuiguangma", IncidentRecordUtils.getTuiguangma());//推广码
        }
        params.put("access_token", SPHelper.getAccess_token());
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_LOGIN, RegisterBean.class, params, true, null);
        requestHelper.setOnResponseListener(this);
    }

    /**
     * Registers the push client id against the freshly stored access token. Nothing in this class
     * reads its response.
     */
    private void updateClientId(String clientId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("token", clientId);
        params.put("device", "2");
        GsonIncidentRequestHelper gsonIncidentRequestHelper = new GsonIncidentRequestHelper(this);
        gsonIncidentRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_UPDATE_DEVICE_TOKEN, BaseBean.class, params, null);
    }

    /**
     * ret 0 means success here. Any other ret only shows the server message and leaves the user on
     * this screen.
     */
    @Override
    public void onSuccess(Object object) {
        if (object != null && object instanceof RegisterBean) {
            RegisterBean registerBean = (RegisterBean) object;
            if (registerBean.getRet() != 0) {
                Toast.makeText(this, registerBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
            } else {
                // Persists the session before updateClientId and isJump, because both read the
                // token back from SPHelper.
                SPHelper.setAccess_token(registerBean.getData().getAccess_token());
                SPHelper.setUid(registerBean.getData().getUser_id());
                SPHelper.setUserTag(registerBean.getData().getUser_tag());
                // The stored user name is the stripped mobile from the field, not a value from the
                // response.
                SPHelper.setUserName(ContentUtil.deleteSpace(mobileView.getText().toString()));
                SPHelper.setIntValue("auth_type", registerBean.getData().auth_type);
                if(registerBean.getData().getUser()!=null){
                    SPHelper.setNickname(registerBean.getData().getUser().getNickname());
                    SPHelper.setAvatar(registerBean.getData().getUser().getAvatar_url());
                }
                // Reported only when the push SDK already has a client id.
                if (PushManager.getInstance().getClientid(this) != null) {
                    updateClientId(PushManager.getInstance().getClientid(this));
                }
                if (!TextUtils.isEmpty(registerBean.getData().getMsg())) {
                    Toast.makeText(this, registerBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                }
                isJump();//前台自行跳转
            }
        }
    }

    @Override
    public void onError(VolleyError error) {

    }

    /**
     * Passes the mobile field text unstripped, spaces included, under the "mobile" extra.
     */
    public void forgetClick(View view) {
        //用户点击忘记密码超链接
        IncidentRecordUtils.recordIncidentNew(this, "11", "1.5.1");
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        intent.putExtra("mobile", mobileView.getText().toString());
        startActivity(intent);
    }
}
