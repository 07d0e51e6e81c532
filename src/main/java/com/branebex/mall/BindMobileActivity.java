/*
 * Binds a mobile number to the account described by the bind_type, bind_id and bind_hash intent
 * extras. Three text watchers enable the send-code button once the mobile number has 11
 * characters, and the next button once the code is also non-empty and the password has at least 6
 * characters. Sending a code posts directly through GsonRequestHelper and, on ret 0, starts a
 * countdown on the shared handler. The next button hashes the password and hands everything to
 * BindMobileActvityP, whose result returns through the BindMobilePhoneV callbacks below. On
 * success those callbacks save the session into SPHelper and open SetUserActivity.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.branebex.mall.bean.BaseDataBean;
import com.branebex.mall.bean.BaseLatestBean;
import com.branebex.mall.bean.RegisterBean;
import com.branebex.mall.bean.SendCodeBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.presenter.BindMobileActvityP;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.Md5;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.BindMobilePhoneV;

import java.util.HashMap;
import java.util.Map;

public class BindMobileActivity extends BaseAppCompatActivity implements BindMobilePhoneV {
    private EditText mobileView,verifyCodeView,passwordView;
    private TextView sendCodeView,nextView,text_send_again;
    private ImageView image_eye;
    /**
     * Filled from intent extras in onCreate and passed unchanged to the presenter; each is null
     * when its extra is absent.
     */
    private String bind_type;
    private String bind_id;
    private String bind_hash;
    private BindMobileActvityP bindMobileActvityP;

    /**
     * Created while the activity is constructed on the main thread, so timeCountRunnable updates
     * views on that thread; both send paths and onDestroy clear its queue.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left before a code can be requested again; both send paths reset it to 60 and
     * timeCountRunnable decrements it.
     */
    private int timeCount = 60;

    /**
     * Describes the password field's state before the next tap; it starts false, so the password
     * begins masked.
     */
    private boolean pwdIsVisible = false;

    private static final String GET_IMAGE_CODE_URL = "http://api.store.example/v2/user/get_sms_validatecode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_mobile_jike);
        image_eye = (ImageView) findViewById(R.id.image_eye);
        bind_type = getIntent().getStringExtra("bind_type");
        bind_id = getIntent().getStringExtra("bind_id");
        bind_hash = getIntent().getStringExtra("bind_hash");
        sendCodeView = (TextView) findViewById(R.id.sendCodeView);
        text_send_again = (TextView) findViewById(R.id.text_send_again);
        // The send-code and next buttons start disabled and are only turned on by the text
        // watchers below.
        sendCodeView.setEnabled(false);
        nextView = (TextView)findViewById(R.id.nextView);
        nextView.setEnabled(false);
        mobileView = (EditText)findViewById(R.id.mobileView);
        bindMobileActvityP = new BindMobileActvityP(BindMobileActivity.this);
        // Pairs with detachView in onDestroy.
        bindMobileActvityP.attachView(this);

        mobileView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An 11-character number (after ContentUtil.deleteSpace) enables sending; 10 or 12
                // disables both buttons. Next also needs a non-empty code and a 6+ character
                // password.
                if(ContentUtil.deleteSpace(s.toString()).length() == 11) {
                    sendCodeView.setEnabled(true);
                    // verifyCodeView and passwordView are assigned further down in onCreate, so
                    // they must be set before any text change reaches this watcher.
                    if(ContentUtil.deleteSpace(verifyCodeView.getText().toString()).length() > 0) {
                        if (passwordView.getText().toString().length() >= 6){
                            nextView.setEnabled(true);
                        }else{
                            nextView.setEnabled(false);
                        }
                    }else{
                        nextView.setEnabled(false);
                    }
                }else{
                    nextView.setEnabled(false);
                    sendCodeView.setEnabled(false);
                }
            }
        });
        verifyCodeView = (EditText)findViewById(R.id.verifyCodeView);
        verifyCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code is trimmed, so a code of only spaces keeps next disabled; the same
                // three conditions as the other watchers are checked in a different order.
                if(s.toString().trim().length() > 0) {
                    if(ContentUtil.deleteSpace(mobileView.getText().toString()).length() == 11) {
                        if (passwordView.getText().toString().length() >= 6){
                            nextView.setEnabled(true);
                        }else{
                            nextView.setEnabled(false);
                        }
                    }else{
                        nextView.setEnabled(false);
                    }
                }else{
                    nextView.setEnabled(false);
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
                // Password length is not trimmed, so spaces count: "  1234" has 6 characters and
                // passes.
                if (passwordView.getText().toString().length() >= 6){
                    if(ContentUtil.deleteSpace(mobileView.getText().toString()).length() == 11) {
                        if(verifyCodeView.getText().toString().trim().length() > 0) {
                            nextView.setEnabled(true);
                        }else{
                            nextView.setEnabled(false);
                        }
                    }else{
                        nextView.setEnabled(false);
                    }
                }else{
                    nextView.setEnabled(false);
                }
            }
        });
    }

    /**
     * 显示或隐藏密码
     * @param view
     */
    public void setPwdVisible(View view) {
        // Visible goes back to masked with the closed-eye icon; otherwise the text is shown with
        // the open-eye icon; the flag is flipped afterwards.
        if(pwdIsVisible){
            image_eye.setBackgroundResource(R.drawable.jike_login_eye_close);
            passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else{
            image_eye.setBackgroundResource(R.drawable.jike_login_eye_open);
            passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        pwdIsVisible = !pwdIsVisible;
    }

    public void back(View view){
        finish();
        // Called right after finish so the slide-right animation applies to this exit.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public void sendCodeClick(View view){
        sendLoginCode(ContentUtil.deleteSpace(mobileView.getText().toString()));
    }

    private void sendLoginCode(final String mobile){
        Map<String, String> sendCodeParmas = new HashMap<String, String>();
        sendCodeParmas.put("mobile", mobile);
        sendCodeParmas.put("type","2");
        sendCodeParmas.put("validatecode", "");
        sendCodeParmas.put("access_token", SPHelper.getAccess_token());

        // Disabling before the request goes out stops repeat taps while it is in flight.
        sendCodeView.setText(R.string.str_send_code);
        sendCodeView.setEnabled(false);
        IncidentRecordUtils.recordIncidentNew(BindMobileActivity.this, "2", "4.1.1");
        GsonRequestHelper sendCodeH = new GsonRequestHelper(BindMobileActivity.this);
        sendCodeH.sendPOSTRequest(ApiDefine.KRAPI_USER_SEND_VERIFY_CODE, SendCodeBean.class, sendCodeParmas, true, null);
        sendCodeH.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object object) {

                // On an empty or unexpected response this returns early, so the button keeps the
                // sending text and stays disabled.
                if (object == null || !(object instanceof SendCodeBean)) {
                    return;
                }
                SendCodeBean codeBean = (SendCodeBean) object;
                if(codeBean.getRet() == 0){
                    timeCount = 60;
                    sendCodeView.setText(timeCount + "s");
                    sendCodeView.setEnabled(false);
                    sendCodeView.setTextColor(0xfff55127);
                    // Clearing the queue first stops an earlier countdown from running alongside
                    // the new one and decrementing twice per second.
                    handler.removeCallbacksAndMessages(null);
                    // Posted with no delay, so the first run immediately turns "60s" into "59s";
                    // the button is re-enabled about 59 seconds later.
                    handler.post(timeCountRunnable);
                    text_send_again.setVisibility(View.VISIBLE);
                }else {
                    // Re-enables the button with the retry label and shows the server message from
                    // codeBean.getData().
                    sendCodeView.setEnabled(true);
                    sendCodeView.setText("重新获取");
                    sendCodeView.setTextColor(getResources().getColor(R.color.selector_jike_login_code_color));
                    Toast.makeText(BindMobileActivity.this, codeBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
            // Network failure restores the retry state but shows no toast.
            @Override public void onError(VolleyError error) {
                sendCodeView.setEnabled(true);
                sendCodeView.setText("重新获取");
                sendCodeView.setTextColor(getResources().getColor(R.color.selector_jike_login_code_color));
            }
        });
    }

    private Runnable timeCountRunnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself every second while the count stays above 0. The run that reaches
            // 0 re-enables the button, hides text_send_again and stops posting.
            timeCount--;
            if(timeCount > 0){
                sendCodeView.setText(timeCount + "s");
                handler.postDelayed(this, 1000);
            }else{
                sendCodeView.setEnabled(true);
                sendCodeView.setText("重新获取");
                text_send_again.setVisibility(View.GONE);
                sendCodeView.setTextColor(getResources().getColor(R.color.selector_jike_login_code_color));
            }
        }
    };
    public void sendFailClick(View view){
        // The view must carry an Integer tag: 0 resends the code and 1 places a phone call; any
        // other value does nothing.
        int type = (Integer) view.getTag();
        if(type == 0){
            String mobile = ContentUtil.deleteSpace(mobileView.getText().toString());
            // Resends only with 11 characters after space removal; otherwise it shows a
            // format-error toast and sends nothing.
            if(mobile.length() != 11) {
                Toast.makeText(BindMobileActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                return;
            }
            sendLoginCode(mobile);
        }else if(type == 1){
            try{
                // ACTION_CALL dials without the dialer screen. If the call permission is missing,
                // the SecurityException is caught and only printed.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                IncidentRecordUtils.recordIncidentNew(BindMobileActivity.this, "2", "1.1.6");
                startActivity(callIntent);

            }catch (SecurityException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 激活请求
     */
    private void doDynamicLogin(String mobile, String verifyCode, String password){
        // Adds the stored bind extras, device info and IncidentRecordUtils.getTuiguangma() to the
        // user's input. The password argument is already an MD5 from nextClick.
        bindMobileActvityP.doDynamicLogin(
                mobile,
                verifyCode,
                bind_type,
                bind_id,
                bind_hash,
                IncidentRecordUtils.getUserDevice(BindMobileActivity.this),
                IncidentRecordUtils.getTuiguangma(),
                password,
                true);
    }

    /**
     * Only the password's MD5 is sent. Like sendCodeClick, the mobile number here is passed with
     * spaces removed.
     */
    public void nextClick(View view){
        IncidentRecordUtils.recordIncidentNew(BindMobileActivity.this, "2", "4.1.2");
        // Unlike the mobile number, the verification code is sent exactly as typed, without
        // trimming or space removal.
        doDynamicLogin(ContentUtil.deleteSpace(mobileView.getText().toString()), verifyCodeView.getText().toString(), new Md5().md5s(passwordView.getText().toString()));
    }

    @Override
    public void sendLoginCode(BaseLatestBean<BaseDataBean> bean) {
        // Callback from the presenter's send path: same 60-second countdown, but unlike the direct
        // path it leaves the text colour and text_send_again unchanged.
        if(bean.getRet() == 0){
            timeCount = 60;
            sendCodeView.setText(timeCount + "s");
            sendCodeView.setEnabled(false);
            handler.removeCallbacksAndMessages(null);
            handler.post(timeCountRunnable);
        }else {
            sendCodeView.setEnabled(true);
            sendCodeView.setText(getText(R.string.str_send_again));
            Toast.makeText(BindMobileActivity.this, bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void doDynamicLogin(RegisterBean responseBeans) {

        // A null result is ignored silently; the user stays on this screen.
        if (responseBeans == null) {
            return;
        }

        if(responseBeans.getRet() == 0){
            IncidentRecordUtils.recordIncidentNew(BindMobileActivity.this, "10", "27");
            //存储当前用户的信息，用于构造其他请求的必要参数，进行其他请求
            SPHelper.setAccess_token(responseBeans.getData().getAccess_token());    //access_token
            SPHelper.setUid(responseBeans.getData().getUser_id());                  //uid
            SPHelper.setUserTag(responseBeans.getData().getUser_tag());             //用户身份
            SPHelper.setIntValue("auth_type",responseBeans.getData().auth_type);

            // Nickname and avatar are saved only when the response includes a user object;
            // otherwise earlier values in SPHelper stay.
            if (responseBeans.getData().getUser() != null){
                SPHelper.setNickname(responseBeans.getData().getUser().getNickname());
                SPHelper.setAvatar(responseBeans.getData().getUser().getAvatar_url());    //用户头像
            }

            IncidentRecordUtils.recordIncidentNew(BindMobileActivity.this, "27", "60.3.1");
            if (!TextUtils.isEmpty(responseBeans.getData().getMsg()))
                Toast.makeText(BindMobileActivity.this, responseBeans.getData().getMsg(), Toast.LENGTH_SHORT).show();
            // Opens SetUserActivity without finishing this activity, so back returns here.
            startActivity(new Intent(BindMobileActivity.this, SetUserActivity.class));
        }else{
            if (!TextUtils.isEmpty(responseBeans.getData().getMsg()))
                Toast.makeText(BindMobileActivity.this, responseBeans.getData().getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String error, String methodName) {
        // Only send-code errors are handled, matched case-insensitively; they restore the resend
        // label and re-enable the button, and errors from other methods are ignored.
        if("sendLoginCode".equalsIgnoreCase(methodName)){
            sendCodeView.setEnabled(true);
            sendCodeView.setText(R.string.str_send_again);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending countdown step so it cannot update views after destruction, then
        // detaches from the presenter if one was created.
        handler.removeCallbacksAndMessages(null);
        if(bindMobileActvityP != null)
            bindMobileActvityP.detachView();
    }
}
