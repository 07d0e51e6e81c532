/*
 * Lets a user reset a password by phone. Three text watchers enable the send-code and complete
 * buttons only for an 11-character mobile number (spaces removed), a non-empty code and a password
 * of at least six characters. Taps go to ForgetPasswordP, which answers through the
 * ForgetPasswordV callbacks sendLoginCode, modifyPwdByPhone and onError. A successful code request
 * starts a 60-second countdown on the shared handler. A successful reset saves the returned
 * session data in SPHelper, then runs isJump before opening LoginMainJikeActivity. onDestroy stops
 * the handler, cancels the jump request and detaches the presenter.
 */
package com.branebex.mall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branebex.mall.bean.BaseDataBean;
import com.branebex.mall.bean.BaseLatestBean;
import com.branebex.mall.bean.HomeDialogBean;
import com.branebex.mall.bean.RegisterBean;
import com.branebex.mall.presenter.ForgetPasswordP;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.DialogUtils;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.Md5;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.view.ForgetPasswordV;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPasswordActivity extends BaseAppCompatActivity implements ForgetPasswordV {

    private EditText mobileView, verifyCodeView, passwordView;
    private TextView  sendCodeView;
    private TextView completeView, text_send_again;
    private ForgetPasswordP forgetPasswordP;

    private Handler handler = new Handler();
    private Subscription jumpSubscription;
    /**
     * Seconds left before a new code may be requested; set back to 60 on each successful send and
     * counted down by timeCountRunnable.
     */
    private int timeCount = 60;//倒计时数
    private ImageView image_eye;
    private boolean pwdIsVisible = false;
    /**
     * Ticks once a second on handler: starting from 60 it shows 59s down to 1s. When timeCount
     * reaches 0 it re-enables sendCodeView and hides text_send_again instead of reposting itself,
     * so the chain ends on its own.
     */
    private Runnable timeCountRunnable = new Runnable() {
        @Override
        public void run() {
            timeCount--;
            if (timeCount > 0) {
                sendCodeView.setText(timeCount + "s");
                handler.postDelayed(this, 1000);
            } else {
                sendCodeView.setEnabled(true);
                sendCodeView.setText("重新获取");
                text_send_again.setVisibility(View.GONE);
                sendCodeView.setTextColor(getResources().getColor(R.color.selector_jike_login_code_color));
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_jike);
        image_eye = (ImageView) findViewById(R.id.image_eye);
        sendCodeView = (TextView) findViewById(R.id.sendCodeView);
        text_send_again = (TextView) findViewById(R.id.text_send_again);
        // Both buttons start disabled; the prefilled mobile below and the watchers decide when
        // they open.
        sendCodeView.setEnabled(false);
        completeView = (TextView) findViewById(R.id.completeView);
        completeView.setEnabled(false);
        mobileView = (EditText) findViewById(R.id.mobileView);
        // A mobile number passed in the intent is prefilled. Only the send button can open here,
        // since the code and password are still empty; unlike the watchers, this check counts the
        // raw text without removing spaces.
        String mobile = getIntent().getStringExtra("mobile");
        mobileView.setText(mobile);
        if (mobileView.getText().toString().length() == 11) {
            sendCodeView.setEnabled(true);

        }
        // The watcher is attached after setText, so the prefill does not fire it. It also reads
        // verifyCodeView and passwordView, which are assigned further down before any user edit
        // can trigger it.
        mobileView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String txtMobile = ContentUtil.deleteSpace(s.toString());
                // Example: "138 0000 0000" becomes 11 characters after deleteSpace and passes.
                // Completion opens only if the other two fields are also valid, and any other
                // length closes both buttons.
                if (txtMobile.length() == 11) {
                    sendCodeView.setEnabled(true);
                    if (ContentUtil.deleteSpace(verifyCodeView.getText().toString()).length() > 0 && passwordView.getText().toString().length() >= 6) {
                        completeView.setEnabled(true);
                    }
                } else {
                    completeView.setEnabled(false);
                    sendCodeView.setEnabled(false);
                }
            }
        });
        verifyCodeView = (EditText) findViewById(R.id.verifyCodeView);
        verifyCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher enables completeView only when all three conditions hold and
                // disables it whenever its own field fails, so the button follows the last field
                // edited.
                String code = s.toString().trim();
                if (code.length() > 0) {
                    if (ContentUtil.deleteSpace(mobileView.getText().toString()).length() == 11 && passwordView.getText().toString().length() >= 6) {
                        completeView.setEnabled(true);
                    }
                } else {
                    completeView.setEnabled(false);
                }
            }
        });
        passwordView = (EditText) findViewById(R.id.passwordView);
        passwordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password length is counted untrimmed, so spaces count toward the minimum of
                // six.
                if (passwordView.getText().toString().length() >= 6) {
                    if (ContentUtil.deleteSpace(mobileView.getText().toString()).length() == 11 && verifyCodeView.getText().toString().trim().length() > 0) {
                        completeView.setEnabled(true);
                    }
                } else {
                    completeView.setEnabled(false);
                }
            }
        });
        // The presenter is created and attached last; every click handler calls it, so they depend
        // on onCreate having finished.
        forgetPasswordP = new ForgetPasswordP(this);
        forgetPasswordP.attachView(this);
    }

    public void back(View view) {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Switches between masked and plain text. pwdIsVisible flips after the change, so it records
     * the state now shown.
     */
    public void setPwdVisible(View view) {
        if (pwdIsVisible) {
            image_eye.setBackgroundResource(R.drawable.jike_login_eye_close);
            passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            image_eye.setBackgroundResource(R.drawable.jike_login_eye_open);
            passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        pwdIsVisible = !pwdIsVisible;
    }
    public void sendCodeClick(View view) {
        String mobile = ContentUtil.deleteSpace(mobileView.getText().toString());
        sendLoginCode(mobile);
    }
    /**
     * Disables the button before the request so it can't be sent twice. It is re-enabled by
     * sendLoginCode on failure, or by onError when the request name matches the "sendLoginCode"
     * passed here.
     */
    private void sendLoginCode(String mobile) {
        IncidentRecordUtils.recordIncidentNew(this,"2","51.1.1");
        sendCodeView.setText(R.string.str_send_code);
        sendCodeView.setEnabled(false);
        forgetPasswordP.sendLoginCode2(mobile, "5", null, true,"sendLoginCode");
    }

    private void modifyPwdByPhone(String mobile, String password, String vCode) {
        forgetPasswordP.modifyPwdByPhone(mobile, password, vCode, true);
    }
    /**
     * The mobile has its spaces removed and the password is hashed with Md5.md5s before sending;
     * the code is sent as typed, untrimmed.
     */
    public void completeClick(View view) {
        IncidentRecordUtils.recordIncidentNew(this,"2","52.1.1");
        String dMobile = ContentUtil.deleteSpace(mobileView.getText().toString());
        Md5 md5 = new Md5();
        String dPassword = md5.md5s(passwordView.getText().toString());
        String vCode = verifyCodeView.getText().toString();
        modifyPwdByPhone(dMobile, dPassword, vCode);
    }

    /**
     * Shows a loading dialog and asks the server, using the token just saved, whether to open a
     * URL after login. Every outcome dismisses the dialog, opens LoginMainJikeActivity with
     * finish=true and finishes this screen. A non-empty jump_url is opened through UrlJumpUtils
     * first.
     */
    private void isJump(){
        final Dialog dialog = DialogUtils.createLoadingDialog(this);
        dialog.show();
        // Kept so onDestroy can cancel it. The request runs on the io scheduler, and callbacks
        // return to the main thread because they touch views.
        jumpSubscription = RetrofitInit.getApi().isJumpAfterLogin(SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomeDialogBean>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   dialog.dismiss();
                                   Intent intent = new Intent(ForgetPasswordActivity.this,LoginMainJikeActivity.class);
                                   intent.putExtra("finish",true);
                                   ForgetPasswordActivity.this.startActivity(intent);
                                   ForgetPasswordActivity.this.finish();
                               }

                               @Override
                               public void onNext(HomeDialogBean homeDialogBean) {
                                   dialog.dismiss();
                                   if (homeDialogBean != null && homeDialogBean.getData() != null ){
                                       if (!TextUtils.isEmpty(homeDialogBean.getData().jump_url) ) {
                                           UrlJumpUtils.urlJump(ForgetPasswordActivity.this, homeDialogBean.getData().jump_url);
                                       }
                                       Intent intent = new Intent(ForgetPasswordActivity.this,LoginMainJikeActivity.class);
                                       intent.putExtra("finish",true);
                                       ForgetPasswordActivity.this.startActivity(intent);
                                       ForgetPasswordActivity.this.finish();
                                   }else{
                                       Intent intent = new Intent(ForgetPasswordActivity.this,LoginMainJikeActivity.class);
                                       intent.putExtra("finish",true);
                                       ForgetPasswordActivity.this.startActivity(intent);
                                       ForgetPasswordActivity.this.finish();
                                   }
                               }
                           }
                );
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending callback stops a running countdown, so timeCountRunnable cannot
        // touch views after destroy.
        handler.removeCallbacksAndMessages(null);
        if (jumpSubscription != null && !jumpSubscription.isUnsubscribed()) {
            jumpSubscription.unsubscribe();
        }
        if (forgetPasswordP != null) {
            forgetPasswordP.detachView();
        }
    }

    @Override
    public void modifyPwdByPhone(BaseLatestBean<RegisterBean.RegisterDataBean> baseBean) {
        if (baseBean.getRet() == 0) {
            SPHelper.setAccess_token(baseBean.getData().getAccess_token());
            SPHelper.setUid(baseBean.getData().getUser_id());
            SPHelper.setUserTag(baseBean.getData().getUser_tag());
            SPHelper.setIntValue("auth_type",baseBean.getData().auth_type);
            SPHelper.setUserName(ContentUtil.deleteSpace(mobileView.getText().toString()));
            if(baseBean.getData().getUser() != null){
                SPHelper.setNickname(baseBean.getData().getUser().getNickname());
                SPHelper.setAvatar(baseBean.getData().getUser().getAvatar_url());
            }
            isJump();
        } else {
            if (!TextUtils.isEmpty(baseBean.getData().getMsg())) {
                Toast.makeText(this, baseBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void sendLoginCode(BaseLatestBean<BaseDataBean> baseBean) {

        // A null result returns without changing the button state.
        if (baseBean == null) return;
        if (baseBean.getRet() == 0) {
            // Success restarts the countdown from 60. Any pending tick is removed first so two
            // chains never decrement timeCount together.
            timeCount = 60;
            sendCodeView.setText(timeCount + "s");
            sendCodeView.setEnabled(false);
            sendCodeView.setTextColor(0xFFF55127);
            handler.removeCallbacksAndMessages(null);
            handler.post(timeCountRunnable);
            text_send_again.setVisibility(View.VISIBLE);
        } else {
            // Failure restores the retry label and color so the user can request again straight
            // away.
            sendCodeView.setEnabled(true);
            sendCodeView.setText("重新获取");
            sendCodeView.setTextColor(getResources().getColor(R.color.selector_jike_login_code_color));
            Toast.makeText(this, baseBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String msg, String requestName) {
        // Only failures of the code request are handled, matched case-insensitively against the
        // name given in sendLoginCode; errors from other requests leave this screen unchanged.
        if ("sendLoginCode".equalsIgnoreCase(requestName)) {
            sendCodeView.setEnabled(true);
            sendCodeView.setText("重新获取");
            sendCodeView.setTextColor(getResources().getColor(R.color.selector_jike_login_code_color));
        }
    }

}
