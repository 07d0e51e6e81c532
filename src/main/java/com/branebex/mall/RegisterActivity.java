/*
 * Phone-number registration screen. The image code is shown in a WebView. Entering it with an
 * 11-character mobile number requests an SMS code, and a 60-second countdown then runs on a
 * Handler. When the code does not arrive, sendCodeFailView offers a resend with is_tts set and,
 * after that, a phone call. Text watchers and the rule toggle keep sendCodeView and nextView
 * enabled only when their inputs are valid. registerClick posts the code and stores the returned
 * session in SPHelper. The activity itself receives the register response through onSuccess.
 */
package com.branebex.mall;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.branebex.mall.bean.RegisterBean;
import com.branebex.mall.bean.SendCodeBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.widget.UrlClickableSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页
 *
 */
public class RegisterActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener, UrlClickableSpan.SpanClickListener {

    private TextView nextView;
    private TextView ruleView;
    private TextView sendCodeView;
    private TextView sendCodeFailView;
    private EditText mobileView;
    private EditText verifyCodeView;
    /**
     * Built during construction, so its callbacks run on the thread that creates the activity;
     * timeCountRunnable is posted here and cleared in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left in the resend countdown; sendLoginCode resets it to 60 on each successful send.
     */
    private int timeCount = 60;
    /**
     * Set to true only in sendFailClick and never reset here, so every later send from exitClick
     * also adds is_tts and picks the alternate incident code.
     */
    private boolean isTTsCode = false;

    private EditText et_input_image_code;
    private static final String GET_IMAGE_CODE_URL = "http://api.shop.example/v2/user/get_sms_validatecode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        setTitle(R.string.str_register_by_mobile);

        et_input_image_code = (EditText) findViewById(R.id.et_input_image_code);
        InitImageCodeView();
        sendCodeView = (TextView) findViewById(R.id.sendCodeView);
        // Stays disabled until the mobile watcher sees 11 characters once spaces are removed.
        sendCodeView.setEnabled(false);
        sendCodeFailView = (TextView) findViewById(R.id.sendCodeFailView);
        sendCodeFailView.setText(Html.fromHtml(getString(R.string.str_get_mobile_code)));
        nextView = (TextView) findViewById(R.id.nextView);
        mobileView = (EditText)findViewById(R.id.mobileView);
        ruleView = (TextView) findViewById(R.id.ruleView);
        ruleView.setLinkTextColor(getResources().getColor(R.color.background_red));
        ruleView.setMovementMethod(LinkMovementMethod.getInstance());
        ruleView.setHighlightColor(0);
        // Selected means the rules are accepted; it starts accepted, and the click listener below
        // toggles it.
        ruleView.setSelected(true);
        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.isSelected()){
                    view.setSelected(false);
                    nextView.setEnabled(false);
                } else {
                    view.setSelected(true);
                    // Re-accepting the rules enables nextView only if the verify code is non-empty
                    // and the mobile has 11 characters, matching the watchers below.
                    if(deleteSpace(verifyCodeView.getText().toString()).length() > 0 && deleteSpace(mobileView.getText().toString()).length() == 11){
                        nextView.setEnabled(true);
                    }
                }
            }
        });
        SpannableString sp = new SpannableString(getString(R.string.str_121_rule));
        // Only characters 8 to 14 of the rule string are styled and clickable, so the string
        // resource must be at least 14 characters long.
        sp.setSpan(new UnderlineSpan(), 8, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new BackgroundColorSpan(Color.parseColor("#00000000")), 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The url given here is empty; spanClick ignores its url argument and always opens
        // ApiDefine.RULE_HELP.
        sp.setSpan(new UrlClickableSpan(this, ""), 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruleView.setText(sp);
        ruleView.getPaint().setUnderlineText(false);

        mobileView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // Spaces are stripped before counting, so "138 0013 8000" counts as 11 characters
                // and enables sending.
                if(deleteSpace(s).length() == 11){
                    sendCodeView.setEnabled(true);
                    if(ruleView.isSelected() && deleteSpace(verifyCodeView.getText().toString()).length() > 0){
                        nextView.setEnabled(true);
                    } else {
                        nextView.setEnabled(false);
                    }
                } else {
                    nextView.setEnabled(false);
                    sendCodeView.setEnabled(false);
                }
            }
        });
        // The listeners above read this field only when they fire, so it has to be assigned before
        // any user input reaches them.
        verifyCodeView = (EditText)findViewById(R.id.verifyCodeView);
        verifyCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This check uses trim() rather than deleteSpace; when the mobile is not 11
                // characters, nextView is left as it is because the mobile watcher has already
                // disabled it.
                if(ruleView.isSelected() && editable.toString().trim().length() > 0){
                    if(deleteSpace(mobileView.getText().toString()).length() == 11){
                        nextView.setEnabled(true);
                    }
                } else {
                    nextView.setEnabled(false);
                }
            }
        });
    }


    private void InitImageCodeView() {
        final WebView webView_image_code = (WebView) findViewById(R.id.iv_image_code);
        final FrameLayout fl_refresh_image_code = (FrameLayout) findViewById(R.id.fl_refresh_image_code);
        // The access token rides in the query string, and refreshing reloads this same URL, so the
        // server must return a fresh image on each load.
        final String image_code_url = GET_IMAGE_CODE_URL + "?access_token=" + SPHelper.getAccess_token();
        webView_image_code.loadUrl(image_code_url);
        fl_refresh_image_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView_image_code.loadUrl(image_code_url);
            }
        });
    }

    /**
     * Public with a View parameter, so it can be wired as a layout click handler; it sends with
     * whatever mode isTTsCode currently holds.
     */
    public void exitClick(View view){
        sendLoginCode(deleteSpace(mobileView.getText().toString()), isTTsCode);
    }
    
    /**
     * Sends the mobile number, the typed image code and the token. is_tts is added only when isTTs
     * is true, and the response drives the countdown or the fallback offer.
     */
    private void sendLoginCode(final String mobile, final Boolean isTTs){

        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
        Map<String,String> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("type","1");
        map.put("validatecode",et_input_image_code.getText().toString());
        map.put("access_token", SPHelper.getAccess_token());
        if(isTTs){
            IncidentRecordUtils.recordIncidentNew(this, "2", "1.1.7");
            map.put("is_tts","1");
        } else {
            IncidentRecordUtils.recordIncidentNew(this, "2", "3.1.1");
        }

        // Disabling before the request blocks duplicate sends while it is pending; every outcome
        // below enables it again, except a success, which leaves it to the countdown.
        sendCodeView.setText(R.string.str_send_code);
        sendCodeView.setEnabled(false);

        gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_USER_SEND_VERIFY_CODE, SendCodeBean.class,map, true, null);
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                if(obj != null && obj instanceof SendCodeBean){
                    SendCodeBean bean = (SendCodeBean)obj;
                    if(bean.getRet() == 0){
                        timeCount = 60;
                        sendCodeView.setText(timeCount + "s");
                        sendCodeView.setEnabled(false);
                        // Clears any pending tick first, so that only one countdown runs. With
                        // timeCount at 60, the immediate post shows 59, and each later tick, one
                        // second apart, counts down until 0 enables resending.
                        handler.removeCallbacksAndMessages(null);
                        handler.post(timeCountRunnable);

                    } else {
                        sendCodeView.setEnabled(true);
                        sendCodeView.setText(getText(R.string.str_send_again));
                        // Assumes a failed send still carries data with a message.
                        Toast.makeText(RegisterActivity.this, bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(R.string.str_send_again);
                // On a normal send failure the fallback link is revealed with tag 0, which offers
                // the is_tts resend. On an is_tts failure the fail view, disabled by
                // sendFailClick, is enabled again.
                if(!isTTs){
                    if(sendCodeFailView.getVisibility() == View.GONE){
                        sendCodeFailView.setVisibility(View.VISIBLE);
                        sendCodeFailView.setTag(0);
                        sendCodeFailView.setText(Html.fromHtml(getString(R.string.str_get_mobile_code)));
                    }
                } else {
                    sendCodeFailView.setEnabled(true);
                    sendCodeFailView.setText(Html.fromHtml(getString(R.string.str_get_mobile_code)));
                }
            }
        });
    }

    public void sendFailClick(View view){
        // Unboxes the tag, so the view must already carry 0 or 1, set by showTTs, the error path
        // or the countdown end.
        int failType = (int) view.getTag();

        // Set before branching, so every later send, including exitClick, goes out with is_tts.
        isTTsCode = true;
            if(failType == 0){
                // The link is cleared and disabled while the is_tts request is pending; onError or
                // the countdown end enables it again.
                sendCodeFailView.setText("");
                sendCodeFailView.setEnabled(false);
                final String mobile = ContentUtil.deleteSpace(mobileView.getText().toString());
                if(mobile.length() != 11){
                    Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendLoginCode(mobile, isTTsCode);
            } else if(failType == 1) {
                try {
                    IncidentRecordUtils.recordIncidentNew(this, "2", "1.1.6");
                    // ACTION_CALL needs the call permission. When it is refused, the
                    // SecurityException falls back to ACTION_DIAL, which only opens the dialer
                    // with the number filled in.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
                } catch (SecurityException e) {
                    e.printStackTrace();
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
                }
            }
    }

    public void registerClick(View view){
        IncidentRecordUtils.recordIncidentNew(this, "2", "3.1.2");
        register(deleteSpace(mobileView.getText().toString()), deleteSpace(verifyCodeView.getText().toString()), IncidentRecordUtils.getUserDevice(this));
    }

    /**
     * Posts the mobile number, code, device string and token, and adds tuiguangma only when it is
     * non-empty. The reply goes to this activity's onSuccess and onError.
     */
    private void register(String mobile, String captcha, String user_device){

        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
        Map<String,String> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("captcha",captcha);
        map.put("user_device", user_device);
        if(!TextUtils.isEmpty(IncidentRecordUtils.getTuiguangma())){
            map.put("tuiguangma", IncidentRecordUtils.getTuiguangma());
        }
        map.put("access_token", SPHelper.getAccess_token());
        gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_REGISTER, RegisterBean.class,map, true, null);
        gsonRequestHelper.setOnResponseListener(this);
    }
    
    private Runnable timeCountRunnable = new Runnable() {
        @Override
        public void run() {
            // Pre-decrement, so the first run after a reset to 60 shows 59s; at 0 it stops
            // reposting.
            if(--timeCount > 0){
                sendCodeView.setText(timeCount + "s");
                handler.postDelayed(this, 1000);
            } else {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(getText(R.string.str_send_again));
                // At the first expiry the fallback link is revealed. If it is already visible and
                // an is_tts send was used, tag 1 switches it to the call-service action.
                if(sendCodeFailView.getVisibility() == View.GONE){
                    showTTs();
                } else if(isTTsCode) {
                    sendCodeFailView.setTag(1);
                    sendCodeFailView.setEnabled(true);
                    sendCodeFailView.setText(Html.fromHtml(getString(R.string.str_call_service)));
                }

            }

        }
    };

    private void showTTs(){
        // Does nothing when the view is already visible, so repeated calls keep the current tag
        // and text.
        if(sendCodeFailView.getVisibility() == View.GONE){
            sendCodeFailView.setVisibility(View.VISIBLE);
            sendCodeFailView.setTag(0);
            sendCodeFailView.setText(Html.fromHtml(getString(R.string.str_get_mobile_code)));
        }
    }

    /**
     * Removes ASCII spaces only; tabs and other whitespace remain and still count toward the
     * 11-character check.
     */
    private String deleteSpace(String str){
        return str.replaceAll(" ", "");
    }

    @Override
    public void onSuccess(Object obj) {
        // Only register responses arrive here, since sendLoginCode uses its own listener.
        if(obj != null && obj instanceof RegisterBean){
            RegisterBean bean = (RegisterBean)obj;
            if(bean.getRet() == 0){
                IncidentRecordUtils.recordIncidentNew(this, "10", "27");
                // 注册成功

                SPHelper.setAccess_token(bean.getData().getAccess_token());
                SPHelper.setUid(bean.getData().getUser_id());
                SPHelper.setUserTag(bean.getData().getUser_tag());
                SPHelper.setIntValue("auth_type",bean.getData().auth_type);

                // Nickname and avatar are saved only when the response includes a user object.
                if(bean.getData().getUser() != null){
                    SPHelper.setNickname(bean.getData().getUser().getNickname());
                    SPHelper.setAvatar(bean.getData().getUser().getAvatar_url());
                }

                IncidentRecordUtils.recordIncidentNew(this, "27", "60.3.1");
                if(!TextUtils.isEmpty(bean.getData().getMsg()))
                    Toast.makeText(this, bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, SetUserActivity.class));
            } else {
                if(!TextUtils.isEmpty(bean.getData().getMsg()))
                    Toast.makeText(this, bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                // A code that does not match, or an invalid code, reveals the resend fallback
                // through showTTs.
                if(bean.getRet() == ErrorCode.VERIFY_CODE_NOT_MATCH || bean.getRet() == ErrorCode.ERROR_VERICODE){
                    showTTs();
                }
            }
        }
    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending countdown tick, so the runnable no longer touches this activity's
        // views after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void spanClick(View textView, String url) {
        // The url argument is ignored, so every clickable span here opens the rule help page.
        Intent intent = new Intent(this, UrlWebViewActivity.class);
        intent.putExtra("url", ApiDefine.RULE_HELP);
        startActivity(intent);
    }
}
