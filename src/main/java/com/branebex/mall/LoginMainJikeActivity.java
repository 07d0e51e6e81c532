/*
 * Runs one screen for phone login and registration. The loginType flag is 0 for login and 1 for
 * registration; it is read from the launching Intent and chooses which input block is shown.
 * TextWatchers and the agreement checkbox set nextView activated only when the inputs meet the
 * current mode's rules and isCbChecked is true. loginClick checks the inputs again, then posts
 * MD5-hashed credentials through GsonRequestHelper; when the server returns ret 0 the session is
 * saved in SPHelper. Third-party sign-in goes through UMShareAPI or the Weibo SsoHandler and on to
 * LoginMainActivityP, whose results come back through the LoginMainActivityV callbacks near the
 * end of the class. A Handler runnable counts the verify-code button down after a code is sent.
 */
package com.branebex.mall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.branebex.mall.bean.BaseBean;
import com.branebex.mall.bean.HomeDialogBean;
import com.branebex.mall.bean.RegisterBean;
import com.branebex.mall.bean.SendCodeBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.Constant;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.net.GsonIncidentRequestHelper;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.presenter.LoginMainActivityP;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.Md5;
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
 * 即刻登录注册界面
 */
public class LoginMainJikeActivity extends BaseAppCompatActivity implements LoginMainActivityV {

    /**
     * text_send_verify is both the send-code button and the countdown label; text_send_again is
     * shown only while a countdown runs.
     */
    private TextView text_login, text_register, text_send_verify, text_span, text_span2, text_forget_pwd,
            text_send_again;
    /**
     * The names cross over: mobileView, verifyCodeView and pwdView2 belong to the registration
     * block, while mobileView2 and pwdView belong to the login block.
     */
    private EditText mobileView, pwdView, verifyCodeView,
            mobileView2, pwdView2;
    /**
     * image_eye toggles the masking of pwdView (login), and image_eye2 toggles pwdView2
     * (registration).
     */
    private ImageView image_eye, image_eye2;
    /**
     * Submit button whose activated state shows whether the current inputs pass the checks;
     * loginClick checks again and does not read this state.
     */
    private TextView nextView;
    private LinearLayout layout_login_input, layout_register_input;
    private View login_line, register_line;
    /**
     * Used only for App Indexing; it is connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient client;
    /**
     * 0 means login and 1 means registration; showLoginView and showRegisterView set it, and
     * onCheckSelect, initInputs and loginClick branch on it.
     */
    private int loginType = 0;//默认登录
    /**
     * Created with the activity, so countdown steps run on its looper and can update views
     * directly.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left on the verify-code countdown; it is reset to 60 each time a code is sent
     * successfully.
     */
    private int timeCount = 60;
    /**
     * Current eye state for each password field; each toggle method flips its flag after updating
     * the field.
     */
    private boolean pwdIsVisible = false;
    private boolean pwdIsVisible2 = false;
    /**
     * Mirrors the agreement checkbox. initViews seeds it from SPHelper.getLoginStatus, the same
     * flag that a successful login or registration sets to true.
     */
    private boolean isCbChecked = false;
    private ImageView cb_login_agreement;

    /**
     * Decrements before it checks. The first run comes straight from handler.post and shows 59s;
     * each later run is one second apart. At the run where timeCount reaches 0, about 59 s after
     * the send, the button is re-enabled instead of being rescheduled.
     */
    private Runnable timeCountRunnable = new Runnable() {
        @Override
        public void run() {
            timeCount--;
            if (timeCount > 0) {
                text_send_verify.setText(timeCount + "s");
                handler.postDelayed(this, 1000);
            } else {
                text_send_verify.setEnabled(true);
                // Restores the selector color, replacing the fixed color set when the countdown
                // started.
                text_send_verify.setTextColor(getResources().getColor(R.color.selector_jike_login_code_color));
                text_send_verify.setText("重新获取");
                text_send_again.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Created and attached in initThirdLogin and detached in onDestroy.
     */
    private LoginMainActivityP loginMainActivityP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_jike);
        // Sets up the presenter, the Umeng API and the Weibo SsoHandler before the views are
        // bound.
        initThirdLogin();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        // Must be read before initViews, because initViews uses it to pick which input block to
        // show; the default is 0 (login).
        loginType = getIntent().getIntExtra("loginType", 0);
        initViews();
    }


    private void initViews() {
        cb_login_agreement = (ImageView) findViewById(R.id.cb_login_agreement);
        // Restores the checkbox drawable so it matches the saved agreement flag.
        isCbChecked = SPHelper.getLoginStatus();
        if (isCbChecked) {
            cb_login_agreement.setBackgroundResource(R.drawable.login_cb_checked);
        } else {
            cb_login_agreement.setBackgroundResource(R.drawable.login_cb_uncheck);
        }
        layout_register_input = (LinearLayout) findViewById(R.id.layout_register_input);
        layout_login_input = (LinearLayout) findViewById(R.id.layout_login_input);
        text_login = (TextView) findViewById(R.id.text_login);
        text_register = (TextView) findViewById(R.id.text_register);
        login_line = findViewById(R.id.login_line);
        register_line = findViewById(R.id.register_line);

        mobileView = (EditText) findViewById(R.id.mobileView);
        verifyCodeView = (EditText) findViewById(R.id.verifyCodeView);
        text_send_verify = (TextView) findViewById(R.id.text_send_verify);
        // Stays disabled until the registration mobile watcher sees exactly 11 characters.
        text_send_verify.setEnabled(false);
        text_send_again = (TextView) findViewById(R.id.text_send_again);

        mobileView2 = (EditText) findViewById(R.id.mobileView2);
        pwdView = (EditText) findViewById(R.id.pwdView);
        pwdView2 = (EditText) findViewById(R.id.pwdView2);

        image_eye = (ImageView) findViewById(R.id.image_eye);
        image_eye2 = (ImageView) findViewById(R.id.image_eye2);

        nextView = (TextView) findViewById(R.id.nextView);
        // Starts inactive; only the watchers and onCheckSelect change it.
        nextView.setActivated(false);

        text_forget_pwd = (TextView) findViewById(R.id.text_forget_pwd);
        text_forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPwdClick();
            }
        });

        text_span = (TextView) findViewById(R.id.text_span);
        text_span2 = (TextView) findViewById(R.id.text_span2);
        text_span.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spanClick();
            }
        });
        text_span2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spanClick2();
            }
        });

        // Any loginType other than 0 shows the registration block.
        if (loginType == 0) {
            showLoginView(null);
        } else {
            showRegisterView(null);
        }

        // Attaches text watchers for whichever mode was just selected.
        initInputs();
    }

    //勾选协议
    public void onCheckSelect(View view) {
        // Unchecking always deactivates nextView. Checking evaluates the current mode's rules
        // right away, because the watchers run only when text changes. The flag is flipped last,
        // so both branches read the old value.
        if (isCbChecked) {
            cb_login_agreement.setBackgroundResource(R.drawable.login_cb_uncheck);
            nextView.setActivated(false);
        } else {
            cb_login_agreement.setBackgroundResource(R.drawable.login_cb_checked);

            // Login rule: the mobile must be exactly 11 characters after ContentUtil.deleteSpace,
            // and the password must be non-empty. A 10-character mobile keeps nextView inactive
            // whatever the password is.
            if (loginType == 0) {
                String pswd = ContentUtil.deleteSpace(pwdView.getText().toString());
                if (ContentUtil.deleteSpace(mobileView2.getText().toString()).length() != 11
                        || pswd.length() <= 0) {
                    nextView.setActivated(false);
                } else {
                    nextView.setActivated(true);
                }
            } else {
                // Registration rule: the mobile must be 11 characters, the password at least 6 and
                // the code non-empty. A password of "12345" (5 characters) keeps nextView
                // inactive.
                String mobile = ContentUtil.deleteSpace(mobileView.getText().toString());
                String verifyCode = ContentUtil.deleteSpace(verifyCodeView.getText().toString());
                String pwd = ContentUtil.deleteSpace(pwdView2.getText().toString());
                if (mobile.length() != 11 || pwd.length() < 6 || verifyCode.length() <= 0) {
                    nextView.setActivated(false);
                } else {
                    nextView.setActivated(true);
                }
            }
        }
        isCbChecked = !isCbChecked;
    }


    /**
     * Adds watchers only for the current loginType's fields. Each watcher checks the whole rule
     * for its mode and reads the other fields directly, so editing any field gives the same
     * result. Only afterTextChanged does work.
     */
    private void initInputs() {
        if (loginType == 0) {
            mobileView2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Checks the edited mobile text itself together with the current contents of
                    // pwdView.
                    if (ContentUtil.deleteSpace(s.toString()).length() == 11
                            && ContentUtil.deleteSpace(pwdView.getText().toString()).length() > 0) {
                        if (isCbChecked) {
                            nextView.setActivated(true);
                        } else {
                            nextView.setActivated(false);

                        }
                    } else {
                        nextView.setActivated(false);
                    }
                }
            });

            pwdView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads mobileView2 and pwdView from the views rather than s, so it applies
                    // the same check as the mobile watcher.
                    if (ContentUtil.deleteSpace(mobileView2.getText().toString()).length() == 11
                            && ContentUtil.deleteSpace(pwdView.getText().toString()).length() > 0) {
                        if (isCbChecked) {
                            nextView.setActivated(true);
                        } else {
                            nextView.setActivated(false);

                        }
                    } else {
                        nextView.setActivated(false);
                    }
                }
            });
        } else {
            mobileView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This watcher also controls the send-code button: it is enabled at exactly 11
                    // characters and disabled otherwise, along with nextView.
                    if (ContentUtil.deleteSpace(mobileView.getText().toString()).length() == 11) {
                        text_send_verify.setEnabled(true);
                        if (ContentUtil.deleteSpace(verifyCodeView.getText().toString()).length() > 0) {
                            if (ContentUtil.deleteSpace(pwdView2.getText().toString()).length() >= 6) {
                                if (isCbChecked) {
                                    nextView.setActivated(true);
                                } else {
                                    nextView.setActivated(false);

                                }
                            } else {
                                nextView.setActivated(false);
                            }
                        } else {
                            nextView.setActivated(false);
                        }
                    } else {
                        nextView.setActivated(false);
                        text_send_verify.setEnabled(false);
                    }
                }
            });

            verifyCodeView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Checks its own field with trim() and the other two fields with deleteSpace.
                    if (s.toString().trim().length() > 0) {
                        if (ContentUtil.deleteSpace(mobileView.getText().toString()).length() == 11) {
                            if (ContentUtil.deleteSpace(pwdView2.getText().toString()).length() >= 6) {
                                if (isCbChecked) {
                                    nextView.setActivated(true);
                                } else {
                                    nextView.setActivated(false);

                                }
                            } else {
                                nextView.setActivated(false);
                            }
                        } else {
                            nextView.setActivated(false);
                        }
                    } else {
                        nextView.setActivated(false);
                    }
                }
            });

            pwdView2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The password needs at least 6 characters after trim(); with "abc12" (5
                    // characters) nextView stays inactive whatever the other fields hold.
                    if (s.toString().trim().length() >= 6) {
                        if (ContentUtil.deleteSpace(mobileView.getText().toString()).length() == 11) {
                            if (ContentUtil.deleteSpace(verifyCodeView.getText().toString()).length() > 0) {
                                if (isCbChecked) {
                                    nextView.setActivated(true);
                                } else {
                                    nextView.setActivated(false);

                                }
                            } else {
                                nextView.setActivated(false);
                            }
                        } else {
                            nextView.setActivated(false);
                        }
                    } else {
                        nextView.setActivated(false);
                    }
                }
            });
        }
    }


    //显示登录
    public void showLoginView(View view) {
        // The View argument is never read, which is why initViews can pass null.
        loginType = 0;
        layout_login_input.setVisibility(View.VISIBLE);
        layout_register_input.setVisibility(View.GONE);
        // The selected tab title is shown at 17sp and the other at 13sp.
        text_login.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        text_register.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        login_line.setVisibility(View.VISIBLE);
        register_line.setVisibility(View.GONE);
        text_forget_pwd.setVisibility(View.VISIBLE);//忘记密码

        nextView.setText("登录");

        // Attaches watchers for the login fields now that loginType is 0.
        initInputs();
    }

    //显示注册
    public void showRegisterView(View view) {
        loginType = 1;
        layout_login_input.setVisibility(View.GONE);
        layout_register_input.setVisibility(View.VISIBLE);
        text_login.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text_register.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        login_line.setVisibility(View.GONE);
        register_line.setVisibility(View.VISIBLE);
        // Forgot-password is offered only in login mode.
        text_forget_pwd.setVisibility(View.GONE);//忘记密码

        nextView.setText("下一步");
        // Attaches watchers for the registration fields now that loginType is 1.
        initInputs();
    }

    //关闭
    public void close(View view) {
        // Closes with the bottom-slide animation, the same as onBackPressed.
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    //忘记密码
    public void forgetPwdClick() {
        // Records the incident before leaving the screen. The login mobile is passed under
        // "mobile" exactly as typed, without deleteSpace.
        IncidentRecordUtils.recordIncidentNew(this, "11", "1.5.1");
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        intent.putExtra("mobile", mobileView2.getText().toString());
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    //登录或注册
    public void loginClick(View view) {
        // Checks run in order and only the first failure is shown as a toast. Login here needs
        // only a non-empty mobile and password, not 11 characters.
        if (loginType == 0) {//登录
            String mobile = ContentUtil.deleteSpace(mobileView2.getText().toString());
            String pwd = ContentUtil.deleteSpace(pwdView.getText().toString());
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showText(this, "请输入手机号码");
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showText(this, "请输入登录密码");
            } else if (!isCbChecked) {
                ToastUtils.showText(this, "请先勾选同意平台协议，再进登录/注册");
            } else {
                login();
            }
        } else {//注册
            // Registration order: empty mobile, empty code, empty password, password shorter than
            // 6, then the agreement.
            String mobile = ContentUtil.deleteSpace(mobileView.getText().toString());
            String pwd = ContentUtil.deleteSpace(pwdView2.getText().toString());
            String verifyCode = ContentUtil.deleteSpace(verifyCodeView.getText().toString());

            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showText(this, "请输入手机号码");
            } else if (TextUtils.isEmpty(verifyCode)) {
                ToastUtils.showText(this, "请输入验证码");
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showText(this, "请输入登录密码");
            } else if (pwd.length() < 6) {
                ToastUtils.showText(this, "登录密码不能小于6位");
            } else if (!isCbChecked) {
                ToastUtils.showText(this, "请先勾选同意平台协议，再进登录/注册");
            } else {
                register();
            }
        }
    }

    /**
     * The mobile is sent after deleteSpace, but the password is hashed from the text as typed.
     * tuiguangma is added only when it is non-empty, and the saved access_token is sent even
     * before a login.
     */
    private void login() {
        IncidentRecordUtils.recordIncidentNew(this, "11", "1.5.2");
        GsonRequestHelper helper = new GsonRequestHelper(this);
        Map<String, String> postParams = new HashMap<>();
        postParams.put("mobile", ContentUtil.deleteSpace(mobileView2.getText().toString()));
        postParams.put("password", new Md5().md5s(pwdView.getText().toString()));
        postParams.put("user_device", IncidentRecordUtils.getUserDevice(this));
        if (!TextUtils.isEmpty(IncidentRecordUtils.getTuiguangma())) {
            postParams.put("tuiguangma", IncidentRecordUtils.getTuiguangma());
        }
        postParams.put("access_token", SPHelper.getAccess_token());
        helper.sendPOSTRequest(ApiDefine.KRAPI_LOGIN, RegisterBean.class, postParams, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // A non-zero ret shows the server message. Only ret 0 saves the session. onError
                // is empty, so a network failure leaves the screen unchanged and shows nothing.
                if (response != null && response instanceof RegisterBean) {
                    RegisterBean rb = (RegisterBean) response;
                    if (rb.getRet() != 0) {
                        Toast.makeText(LoginMainJikeActivity.this, rb.getData().getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        SPHelper.setLoginStatus(true);
                        // The access token has to be saved before updateClientId below, because
                        // that method reads it back from SPHelper.
                        SPHelper.setAccess_token(rb.getData().getAccess_token());
                        SPHelper.setUid(rb.getData().getUser_id());
                        SPHelper.setUserTag(rb.getData().getUser_tag());
                        // The saved user name is the login mobile after deleteSpace.
                        SPHelper.setUserName(ContentUtil.deleteSpace(mobileView2.getText().toString()));
                        SPHelper.setIntValue("auth_type", rb.getData().auth_type);
                        if (rb.getData().getUser() != null) {
                            SPHelper.setNickname(rb.getData().getUser().getNickname());
                            SPHelper.setAvatar(rb.getData().getUser().getAvatar_url());
                        }
                        // Uploads the push client id only when the push SDK returns one.
                        if (PushManager.getInstance().getClientid(LoginMainJikeActivity.this) != null) {
                            updateClientId(PushManager.getInstance().getClientid(LoginMainJikeActivity.this));
                        }
                        if (!TextUtils.isEmpty(rb.getData().getMsg())) {
                            Toast.makeText(LoginMainJikeActivity.this, rb.getData().getMsg(), Toast.LENGTH_SHORT).show();
                        }

                        // Hands off to the presenter; the screen closes in isJumpAfterLogin or in
                        // onError with the matching tag.
                        isJump();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Same request pattern as login, but it also sends the captcha and uses the registration
     * endpoint; no incident is recorded when it starts.
     */
    private void register() {
        GsonRequestHelper helper = new GsonRequestHelper(this);
        Map<String, String> postParams = new HashMap<>();
        postParams.put("mobile", ContentUtil.deleteSpace(mobileView.getText().toString()));
        postParams.put("captcha", ContentUtil.deleteSpace(verifyCodeView.getText().toString()));
        postParams.put("user_device", IncidentRecordUtils.getUserDevice(this));
        postParams.put("password", new Md5().md5s(pwdView2.getText().toString()));

        if (!TextUtils.isEmpty(IncidentRecordUtils.getTuiguangma())) {
            postParams.put("tuiguangma", IncidentRecordUtils.getTuiguangma());
        }
        postParams.put("access_token", SPHelper.getAccess_token());
        helper.sendPOSTRequest(ApiDefine.KRAPI_REGISTER, RegisterBean.class, postParams, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if (response != null && response instanceof RegisterBean) {
                    RegisterBean rb = (RegisterBean) response;
                    if (rb.getRet() != 0) {
                        // On failure the message is shown only when it is non-empty.
                        if (!TextUtils.isEmpty(rb.getData().getMsg()))
                            Toast.makeText(LoginMainJikeActivity.this, rb.getData().getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        SPHelper.setLoginStatus(true);
                        IncidentRecordUtils.recordIncidentNew(LoginMainJikeActivity.this, "10", "27");
                        SPHelper.setAccess_token(rb.getData().getAccess_token());
                        SPHelper.setUid(rb.getData().getUser_id());
                        SPHelper.setUserTag(rb.getData().getUser_tag());
                        SPHelper.setIntValue("auth_type", rb.getData().auth_type);
                        if (rb.getData().getUser() != null) {
                            // The keeper code is saved only after registration, not after login or
                            // OAuth.
                            SPHelper.setKeeperCode(rb.getData().getUser().getCode());
                            SPHelper.setNickname(rb.getData().getUser().getNickname());
                            SPHelper.setAvatar(rb.getData().getUser().getAvatar_url());
                        }
                        IncidentRecordUtils.recordIncidentNew(LoginMainJikeActivity.this, "27", "60.3.1");
                        if (!TextUtils.isEmpty(rb.getData().getMsg())) {
                            Toast.makeText(LoginMainJikeActivity.this, rb.getData().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        Intent intent = new Intent(LoginMainJikeActivity.this, SetUserActivity.class);
                        // Request code 1000 goes with the check in onActivityResult: when
                        // SetUserActivity returns result code 1000, this screen finishes.
                        startActivityForResult(intent, 1000);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }


    //打开规则说明页面
    public void spanClick() {
        // Opens the rules page in UrlWebViewActivity by passing the address in the "url" extra.
        Intent intent = new Intent(this, UrlWebViewActivity.class);
        intent.putExtra("url", ApiDefine.RULE_HELP);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    //打开隐私政策页面
    public void spanClick2() {
        // Same as spanClick, but passes the privacy policy address.
        Intent intent = new Intent(this, UrlWebViewActivity.class);
        intent.putExtra("url", ApiDefine.POLICY_URL);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    //发送验证码
    public void sendVerifyCodeClick(View view) {
        // Sends whatever mobileView holds after deleteSpace; the mobile watcher enables this
        // button only at 11 characters.
        sendLoginCode(ContentUtil.deleteSpace(mobileView.getText().toString()));
    }

    //切换密码是否可见
    public void setPwdVisible(View view) {
        // If the password is shown it is masked again with PasswordTransformationMethod; otherwise
        // HideReturnsTransformationMethod shows it as plain text. The icon always changes along
        // with the field.
        if (pwdIsVisible) {
            image_eye.setBackgroundResource(R.drawable.jike_login_eye_close);
            pwdView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            image_eye.setBackgroundResource(R.drawable.jike_login_eye_open);
            pwdView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        pwdIsVisible = !pwdIsVisible;
    }

    /**
     * Same toggle as setPwdVisible, applied to pwdView2 and image_eye2.
     */
    public void setPwdVisible2(View view) {
        if (pwdIsVisible2) {
            image_eye2.setBackgroundResource(R.drawable.jike_login_eye_close);
            pwdView2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            image_eye2.setBackgroundResource(R.drawable.jike_login_eye_open);
            pwdView2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        pwdIsVisible2 = !pwdIsVisible2;
    }


    /**
     * 发送验证码
     *
     * @param mobile 手机号码
     */
    private void sendLoginCode(String mobile) {
        // Posts type "1" together with the mobile, the current contents of the code field and the
        // saved access token.
        Map<String, String> postParams = new HashMap<>();
        postParams.put("mobile", mobile);
        postParams.put("type", "1");
        postParams.put("validatecode", verifyCodeView.getText().toString());
        postParams.put("access_token", SPHelper.getAccess_token());
        IncidentRecordUtils.recordIncidentNew(this, "2", "3.1.1");
        // Disables the button and shows the sending text before the request, so taps do nothing
        // while it is in flight.
        text_send_verify.setText(R.string.str_send_code);
        text_send_verify.setEnabled(false);

        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_USER_SEND_VERIFY_CODE, SendCodeBean.class, postParams, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if (response != null && response instanceof SendCodeBean) {
                    SendCodeBean sc = (SendCodeBean) response;
                    if (sc.getRet() == 0) {
                        // Resets the count to 60. removeCallbacksAndMessages(null) clears any
                        // pending countdown step, so only one chain of the runnable is ever
                        // scheduled.
                        timeCount = 60;
                        text_send_verify.setText(timeCount + "s");
                        text_send_verify.setEnabled(false);
                        // A fixed opaque ARGB color used only while the countdown runs; both
                        // failure paths restore the selector color.
                        text_send_verify.setTextColor(0xFFF55127);
                        text_send_again.setVisibility(View.VISIBLE);
                        handler.removeCallbacksAndMessages(null);
                        handler.post(timeCountRunnable);
                    } else {
                        text_send_verify.setEnabled(true);
                        text_send_verify.setText("重新获取");
                        text_send_verify.setTextColor(getResources().getColor(R.color.selector_jike_login_code_color));
                        Toast.makeText(LoginMainJikeActivity.this, sc.getData().getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onError(VolleyError error) {
                // On a network error the button is restored without any message.
                text_send_verify.setEnabled(true);
                text_send_verify.setText("重新获取");
                text_send_verify.setTextColor(getResources().getColor(R.color.selector_jike_login_code_color));
            }
        });
    }


    //--------------------------第三方登录部分---------------------------//

    private void initThirdLogin() {
        loginMainActivityP = new LoginMainActivityP(this);
        // Registers this activity as the presenter's view, so results come back through the
        // LoginMainActivityV overrides below.
        loginMainActivityP.attachView(this);
        umShareAPI = UMShareAPI.get(this);
        // The SsoHandler's result is delivered through authorizeCallBack in onActivityResult.
        mSsoHandler = new SsoHandler(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Another screen can re-launch this activity with finish=true to close it with
        // RESULT_CODE_LOGIN and no animation.
        if (intent.getBooleanExtra("finish", false)) {
            setResult(Constant.RESULT_CODE_LOGIN);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    private UMShareAPI umShareAPI;
    private SsoHandler mSsoHandler;

    //第三方登录的点击回调
    public void thirdLoginClick(View view) {
        // Records an incident for each platform and then starts its auth; ids other than these
        // three do nothing.
        switch (view.getId()) {
            case R.id.sinaView:
                IncidentRecordUtils.recordIncidentNew(this, "2", "1.3.3");
                mSsoHandler.authorize(new WbAuthListener() {
                    @Override
                    public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
                        // The success body is posted to the UI thread. Only a valid session goes
                        // on to the user-info request; cancel and failure do nothing.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (oauth2AccessToken.isSessionValid()) {
                                    AccessTokenKeeper.writeAccessToken(LoginMainJikeActivity.this, oauth2AccessToken);
                                    // The phone number goes into the screenName parameter, which
                                    // getSinaUserinfo does not read.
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
            case R.id.wxView:
                IncidentRecordUtils.recordIncidentNew(this, "2", "1.3.1");
                doOauthVerify(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qqView:
                IncidentRecordUtils.recordIncidentNew(this, "2", "1.3.2");
                doOauthVerify(SHARE_MEDIA.QQ);
                break;
        }
    }

    private void doOauthVerify(SHARE_MEDIA shareMedia) {
        // Wraps the returned map in a JSONObject and passes its string form on. QQ also passes the
        // openid separately. Errors and cancels are ignored.
        umShareAPI.doOauthVerify(this, shareMedia, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                JSONObject object = new JSONObject(data);
                switch (platform) {
                    case WEIXIN:
                        weixinOAuth(object.toString());
                        break;
                    case QQ:
                        qqOAuth(object.toString(), data.get("openid"));
                        break;
                    case SINA:
                        // The SINA case goes through the same user-info path as the SsoHandler
                        // flow.
                        getSinaUserinfo(data.get("uid"), data.get("access_token"), data.get("screen_name"));
                        break;
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }

    /**
     * 微信授权登录
     */
    private void weixinOAuth(String authData) {
        // Passes a null openid and the tag "weixin"; the presenter reports back through
        // doOauthVerify(RegisterBean, String).
        loginMainActivityP.doOauthVerify(ApiDefine.KRAPI_WEIXIN_OAUTH, authData, null, IncidentRecordUtils.getUserDevice(MallApp.getInstance()),
                IncidentRecordUtils.getTuiguangma(), true, "weixin");
    }

    /**
     * QQ授权登录
     */
    private void qqOAuth(String authData, String openid) {
        loginMainActivityP.doOauthVerify(ApiDefine.KRAPI_QQ_OAUTH, authData, openid, IncidentRecordUtils.getUserDevice(this),
                IncidentRecordUtils.getTuiguangma(), true, "qq");
    }

    /**
     * 微博授权登录
     */
    private void weiboOAuth(String userInfo) {
        // Receives user info that getSinaUserinfo(Object) has already serialized to JSON.
        loginMainActivityP.doOauthVerify(ApiDefine.KRAPI_WEIBO_OAUTH, userInfo, null, IncidentRecordUtils.getUserDevice(this),
                IncidentRecordUtils.getTuiguangma(), true, "weibo");

    }

    private void getSinaUserinfo(String uid, String accessToken, String screenName) {
        // Only uid and accessToken go to the presenter; the result comes back in
        // getSinaUserinfo(Object), which goes on to weiboOAuth.
        loginMainActivityP.getSinaWeiboUserInfo(uid, accessToken, true);
    }

    /**
     * 判断是否登录跳转
     */
    private void isJump() {
        // The tag "isJumpAfterLogin" matches the check in onError, so a failed check still closes
        // the screen.
        loginMainActivityP.isJumpAfterLogin(true, "isJumpAfterLogin");
    }

    /**
     * 上传设备clientID
     *
     * @param clientId 推送clientID
     */
    private void updateClientId(String clientId) {
        // Posts the push client id with device "2" and the access token saved just before. No
        // listener is set, so the result is ignored.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("token", clientId);
        params.put("device", "2");
        GsonIncidentRequestHelper gsonIncidentRequestHelper = new GsonIncidentRequestHelper(this);
        gsonIncidentRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_UPDATE_DEVICE_TOKEN, BaseBean.class, params, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1000 closes this screen. Every other result is passed to UMShareAPI and
        // the SsoHandler, so their auth callbacks fire.
        if (resultCode == 1000) {
            finish();
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen with the same bottom-slide animation as close.
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    public void doOauthVerify(RegisterBean rb, String type) {
        // ret 0 saves the session and uploads the client id like login() does, but does not call
        // SPHelper.setLoginStatus. BIND_PHONE_NUMBER opens BindMobileActivity with the bind data.
        // Any other ret shows the server message.
        if (rb.getRet() == 0) {
            //授权成功
            SPHelper.setAccess_token(rb.getData().getAccess_token());
            SPHelper.setUid(rb.getData().getUser_id());
            SPHelper.setUserTag(rb.getData().getUser_tag());
            SPHelper.setIntValue("auth_type", rb.getData().auth_type);
            if (rb.getData().getUser() != null) {
                SPHelper.setNickname(rb.getData().getUser().getNickname());
                SPHelper.setAvatar(rb.getData().getUser().getAvatar_url());
            }
            if (PushManager.getInstance().getClientid(LoginMainJikeActivity.this) != null) {
                updateClientId(PushManager.getInstance().getClientid(LoginMainJikeActivity.this));
            }
            if (!TextUtils.isEmpty(rb.getData().getMsg())) {
                Toast.makeText(this, rb.getData().getMsg(), Toast.LENGTH_SHORT).show();
            }
            isJump();
        } else if (rb.getRet() == ErrorCode.BIND_PHONE_NUMBER) {
            //未绑定手机号
            Intent intent = new Intent(this, BindMobileActivity.class);
            intent.putExtra("bind_type", rb.getData().getBind_type());
            intent.putExtra("bind_id", rb.getData().getBind_id());
            intent.putExtra("bind_hash", rb.getData().getBind_hash());
            startActivity(intent);
        } else {
            ToastUtils.makeText(this, rb.getData().getMsg()).show();
        }
    }

    @Override
    public void getSinaUserinfo(Object userinfo) {
        // Gson turns the presenter's user-info object into the JSON string passed to the Weibo
        // OAuth request.
        String info = new Gson().toJson(userinfo);
        weiboOAuth(info);
    }

    @Override
    public void isJumpAfterLogin(HomeDialogBean bean) {
        // A null bean returns without finishing, so the screen stays open. Otherwise any non-empty
        // jump_url is opened, and the screen then sets RESULT_CODE_LOGIN and finishes.
        if (bean == null) {
            return;
        }
        if (bean.getData() != null) {
            if (!TextUtils.isEmpty(bean.getData().jump_url)) {
                UrlJumpUtils.urlJump(this, bean.getData().jump_url);
            }
            setResult(Constant.RESULT_CODE_LOGIN);
            finish();
        } else {
            setResult(Constant.RESULT_CODE_LOGIN);
            finish();
        }
    }

    @Override
    public void onError(String error, String tag) {
        // Only the jump-check failure closes the screen (the tag is compared ignoring case);
        // errors with other tags are ignored here.
        if ("isJumpAfterLogin".equalsIgnoreCase(tag)) {
            setResult(Constant.RESULT_CODE_LOGIN);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginMainActivityP != null) {
            // Detaches the view attached in initThirdLogin, then removes pending countdown steps
            // so the runnable stops touching views after destroy.
            loginMainActivityP.detachView();
        }
        handler.removeCallbacks(timeCountRunnable);
    }
    //--------------------------第三方登录部分---------------------------//

    public Action getIndexApiAction() {
        // Builds the App Indexing view action for this page; onStart and onStop each build a new
        // one with the same contents.
        Thing object = new Thing.Builder()
                .setName("LoginMain Page")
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

        // Connects before starting the index action; onStop reverses this by ending the action
        // first and then disconnecting.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
