/*
 * Lets a user reset a forgotten password with a phone number, an SMS verification code and a new
 * password typed twice. Four text watchers re-check all four fields after every edit. Each enables
 * the reset button only when the phone has 11 characters without spaces, the code is non-empty,
 * both passwords reach 6 characters and the two match. The phone watcher also toggles the code
 * button. A code request runs asynchronously and, on a ret of 0, starts a 60-second countdown.
 * Submitting re-validates the fields in modifyPwd and sends an MD5 of the password with the phone,
 * the code and the stored access token; on a ret of 0 the screen finishes with result code 100.
 */
package com.branebex.mall;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branebex.mall.bean.OtherLoginBean;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.Md5;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.TimeCount2;
import com.branebex.mall.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 通过电话找回密码
 */
public class ModifyPasswordByPhoneActivity extends BaseAppCompatActivity implements
        View.OnClickListener {

    /**
     * Bound once in initModifyPwdView. Every watcher reads the other three fields directly, so the
     * four checks share these views rather than any stored flags.
     */
    private EditText edit_username, edit_pwd, edit_confirm_pwd, edit_verify_code; // 账号，密码，确认密码，验证码
    private Button btn_modify_pwd; // 重置密码
    private TextView btn_verify_code, text_send_again;
    /**
     * Countdown for the resend wait; created with the code views in initModifyPwdView and started
     * only after the server accepts a code request.
     */
    private TimeCount2 timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        IncidentRecordUtils.recordIncidentNew(this, "1", "25"); // 记录事件ID
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        // The layout must be set before initModifyPwdView, because findViewById would return null
        // until then.
        setContentView(R.layout.view_modify_pwd_by_phone);
        initModifyPwdView();
    }

    private void initModifyPwdView() {
        edit_username = (EditText) findViewById(R.id.edit_username);
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        edit_confirm_pwd = (EditText) findViewById(R.id.edit_confirm_pwd);
        btn_modify_pwd = (Button) findViewById(R.id.btn_modify_pwd);
        edit_verify_code = (EditText) findViewById(R.id.edit_verify_code);
        btn_verify_code = (TextView) findViewById(R.id.btn_verify_code);
        text_send_again = (TextView) findViewById(R.id.text_send_again);
        btn_verify_code.setOnClickListener(this);
        btn_modify_pwd.setOnClickListener(this);
        // 60000 ms total in 1000 ms ticks gives a 60-second countdown; it is handed both the code
        // button and the resend text.
        timeCount = new TimeCount2(this, 60000, 1000, btn_verify_code, text_send_again);
        // Among the watchers, only this one sets the code button: an 11-character phone after
        // deleteSpace enables it, and any other length disables it along with the reset button.
        // For example "138 0013 8000" strips to 11 characters and enables it, while "1380013800"
        // (10) disables both.
        edit_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                String no_space_phone = ContentUtil.deleteSpace(phone);
                if (no_space_phone.length() == 11) {
                    btn_verify_code.setEnabled(true); // 设置获取验证码的按钮可点击
                    String verifyCode = edit_verify_code.getText().toString();
                    // The nested checks below repeat the same four conditions as the other three
                    // watchers, so the reset button's state follows whichever field was edited
                    // last.
                    if (ContentUtil.deleteSpace(verifyCode).length() > 0) { // 判断验证码输入状态
                        String pwd = edit_pwd.getText().toString();
                        String confirmPwd = edit_confirm_pwd.getText().toString();
                        if (ContentUtil.deleteSpace(pwd).length() >= 6) {
                            if (ContentUtil.deleteSpace(confirmPwd).length() >= 6) {
                                // Lengths are measured without spaces, but the match uses the raw
                                // text, so "abc def" and "abcdef" are both long enough yet do not
                                // match.
                                if (pwd.equals(confirmPwd)) {
                                    btn_modify_pwd.setEnabled(true);
                                } else {
                                    btn_modify_pwd.setEnabled(false);
                                }
                            } else {
                                btn_modify_pwd.setEnabled(false);
                            }
                        } else {
                            btn_modify_pwd.setEnabled(false);
                        }
                    } else {
                        btn_modify_pwd.setEnabled(false);
                    }
                } else {
                    btn_modify_pwd.setEnabled(false);
                    btn_verify_code.setEnabled(false);
                }
            }
        });
        // Its own field is judged after trim, and the phone and passwords with deleteSpace, so a
        // code made only of spaces keeps the reset button disabled.
        edit_verify_code.addTextChangedListener(new TextWatcher() { // 设置按钮添加监听机制
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String verifyCode = s.toString().trim();
                if (verifyCode.length() > 0) { // 验证码输入状态判定
                    String phone = edit_username.getText().toString();
                    if (ContentUtil.deleteSpace(phone).length() == 11) {
                        String pwd = edit_pwd.getText().toString();
                        String confirmPwd = edit_confirm_pwd.getText().toString();
                        if (ContentUtil.deleteSpace(pwd).length() >= 6) {
                            if (ContentUtil.deleteSpace(confirmPwd).length() >= 6) {
                                if (pwd.equals(confirmPwd)) {
                                    btn_modify_pwd.setEnabled(true);
                                } else {
                                    btn_modify_pwd.setEnabled(false);
                                }
                            } else {
                                btn_modify_pwd.setEnabled(false);
                            }
                        } else {
                            btn_modify_pwd.setEnabled(false);
                        }
                    } else {
                        btn_modify_pwd.setEnabled(false);
                    }
                } else {
                    btn_modify_pwd.setEnabled(false);
                }
            }
        });
        // Same rule set as the other watchers, entered from the password field: its own length is
        // taken after trim, and the 6-character minimum must hold before the other fields are
        // consulted.
        edit_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = s.toString().trim();
                if (pwd.length() >= 6) {
                    String verifyCode = edit_verify_code.getText().toString();
                    if (ContentUtil.deleteSpace(verifyCode).length() > 0) { // 判断验证码输入状态
                        String phone = edit_username.getText().toString();
                        if (ContentUtil.deleteSpace(phone).length() == 11) {
                            String confirmPwd = edit_confirm_pwd.getText().toString();
                            if (ContentUtil.deleteSpace(confirmPwd).length() >= 6) {
                                // Compares the untrimmed text, so a trailing space makes "secret1
                                // " differ from "secret1" and keeps the button disabled, even
                                // though both pass the length test.
                                if (s.toString().equals(confirmPwd)) {
                                    btn_modify_pwd.setEnabled(true);
                                } else {
                                    btn_modify_pwd.setEnabled(false);
                                }
                            } else {
                                btn_modify_pwd.setEnabled(false);
                            }
                        } else {
                            btn_modify_pwd.setEnabled(false);
                        }
                    } else {
                        btn_modify_pwd.setEnabled(false);
                    }
                } else {
                    btn_modify_pwd.setEnabled(false);
                }
            }
        });
        // Mirror of the password watcher with the roles of the two password fields swapped.
        edit_confirm_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String confirmPwd = s.toString().trim();
                if (confirmPwd.length() >= 6) {
                    String verifyCode = edit_verify_code.getText().toString();
                    if (ContentUtil.deleteSpace(verifyCode).length() > 0) { // 判断验证码输入状态
                        String phone = edit_username.getText().toString();
                        if (ContentUtil.deleteSpace(phone).length() == 11) {
                            String pwd = edit_pwd.getText().toString();
                            if (ContentUtil.deleteSpace(pwd).length() >= 6) {
                                if (s.toString().equals(pwd)) {
                                    btn_modify_pwd.setEnabled(true);
                                } else {
                                    btn_modify_pwd.setEnabled(false);
                                }
                            } else {
                                btn_modify_pwd.setEnabled(false);
                            }
                        } else {
                            btn_modify_pwd.setEnabled(false);
                        }
                    } else {
                        btn_modify_pwd.setEnabled(false);
                    }
                } else {
                    btn_modify_pwd.setEnabled(false);
                }
            }
        });
    }

    /**
     * Dispatches by view id. The code branch only checks that the phone is non-empty, since the
     * phone watcher already ties the button's enabled state to the 11-character check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: // 返回按钮
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.btn_verify_code: // 获取验证码
                String phone = edit_username.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.makeText(this, "请输入手机号码").show();
                } else {
                    // Spaces are removed before sending, so "138 0013 8000" goes out as
                    // "13800138000".
                    sendRegisterCode(ContentUtil.deleteSpace(phone));
                }
                break;
            case R.id.btn_modify_pwd: // 修改密码
                modifyPwd();
                break;
        }
    }

    private void sendRegisterCode(String phone) {
        // Type "5" is passed with the phone and a null third argument. The call runs on the io
        // scheduler and its callbacks return on the main thread, so the toasts and the timer can
        // touch views.
        RetrofitInit.getApi().sendVerifyCode(phone, "5", null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OtherLoginBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Any transport or parsing failure ends here with a single generic toast, and
                    // the countdown is not started.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.makeText(ModifyPasswordByPhoneActivity.this, "验证码发送失败，请检查网络").show();
                    }

                    @Override
                    public void onNext(OtherLoginBean otherLoginBean) {
                        // A null body produces no message at all. Only ret 0 counts as success,
                        // and other codes are shown through ErrorCode.msg.
                        if (otherLoginBean != null) {
                            int ret = otherLoginBean.getRet();
                            if (ret == 0) {
                                IncidentRecordUtils.recordIncidentNew(ModifyPasswordByPhoneActivity.this, "2", "25.1.1"); // 记录事件ID
                                ToastUtils.makeText(ModifyPasswordByPhoneActivity.this, "验证码发送成功 ").show();
                                // Because the countdown starts only here, a rejected or failed
                                // request never begins the 60-second wait.
                                timeCount.start();
                            } else {
                                ToastUtils.makeText(ModifyPasswordByPhoneActivity.this, ErrorCode.msg(ret)).show();
                            }
                        }
                    }
                });
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty phone, empty password,
     * empty confirmation, mismatch, empty code, then the minimum lengths. For example, phone
     * "1380013" with everything else filled and matching passes the emptiness checks and stops at
     * the 11-digit message.
     */
    private void modifyPwd() {
        // Only the phone has its spaces removed; the password, confirmation and code are used
        // exactly as typed, spaces included.
        String phone = ContentUtil.deleteSpace(edit_username.getText().toString());
        String pwd = edit_pwd.getText().toString();
        String confirmPwd = edit_confirm_pwd.getText().toString();
        String verifyCode = edit_verify_code.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.makeText(this, "请输入用户名").show();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.makeText(this, "请输入密码").show();
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.makeText(this, "请输入确认密码").show();
            return;
        }
        if (!pwd.equals(confirmPwd)) {
            ToastUtils.makeText(this, "两次密码输入不一致").show();
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.makeText(this, "请输入验证码").show();
            return;
        }
        // Only a shorter phone is rejected here, and the length test runs on the space-free
        // string.
        if (phone.length() < 11) {
            ToastUtils.makeText(this, "请输入11位手机号码").show();
            return;
        }
        if (pwd.length() < 6) {
            ToastUtils.makeText(this, "请输入6-16位密码").show();
            return;
        }
        if (confirmPwd.length() < 6) {
            ToastUtils.makeText(this, "请输入6-16位密码").show();
            return;
        }
        // The password is hashed on the device, and only the hash is passed on as the pwd argument
        // of modifyPwdByPhone.
        Md5 md = new Md5();
        String sig = md.md5s(pwd);
        modifyPwdByPhone(phone, sig, verifyCode);
    }

    private void modifyPwdByPhone(String phone, String pwd, String verifyCode) {
        // Sends the phone, the hashed password and the code with the saved access token, using the
        // same threading as sendRegisterCode.
        RetrofitInit.getApi().modifyPassWordByPhone(phone, pwd, verifyCode, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OtherLoginBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A network or parsing failure shows one toast and leaves the screen open with
                    // its input intact.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.makeText(ModifyPasswordByPhoneActivity.this, "密码修改失败，请检查网络").show();
                    }

                    @Override
                    public void onNext(OtherLoginBean otherLoginBean) {
                        if (otherLoginBean != null) {
                            int ret = otherLoginBean.getRet();
                            if (ret == 0) {
                                IncidentRecordUtils.recordIncidentNew(ModifyPasswordByPhoneActivity.this, "2", "25.2.1"); // 记录事件ID
                                ToastUtils.makeText(ModifyPasswordByPhoneActivity.this, "密码修改成功").show();
                                // Result code 100 tells the calling activity that the reset
                                // succeeded; the screen then closes with the slide-out animation.
                                setResult(100);
                                finish();
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            } else {
                                ToastUtils.makeText(ModifyPasswordByPhoneActivity.this, ErrorCode.msg(ret)).show();
                            }
                        }
                    }
                });
    }

    /**
     * Handles only the first down event of Back (repeat count 0). It finishes with the same slide
     * animation as a successful reset and returns true so the default Back handling does not also
     * run. Repeated presses and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return true;
        } else { // 如果不是back键正常响应
            return super.onKeyDown(keyCode, event);
        }
    }
}
