/*
 * Runs a one-time-code login for the phone number passed in the fragment arguments. Creating the
 * view requests a code at once, a Handler countdown locks the resend control for up to sixty
 * seconds, and the login button submits the typed code. A successful login stores the session
 * fields in SPHelper and registers the push client id when one exists. It then asks the home-gift
 * endpoint whether to open a URL before finishing the host activity with
 * Constant.RESULT_CODE_LOGIN. The inflated view is cached across view recreation, so timeCount and
 * the handler must be brought back in step when the view returns, and a global-layout listener
 * resizes a spacer while the soft keyboard shows.
 */
package com.branebex.mall.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.branebex.mall.R;
import com.branebex.mall.bean.BaseBean;
import com.branebex.mall.bean.HomeDialogBean;
import com.branebex.mall.bean.RegisterBean;
import com.branebex.mall.bean.SendCodeBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.Constant;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.net.GsonIncidentRequestHelper;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UrlJumpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener, code-field text watcher, login-response listener and layout
 * listener, so all of those callbacks below run on this one instance.
 */
public class LoginWithCodeFragment extends BaseFragment implements View.OnClickListener, TextWatcher, GsonRequestHelper.OnResponseListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Read from the "phone" argument on first view creation; both the code request and the login
     * submit use this value.
     */
    private String phone;
    private TextView sendInfoView;
    private TextView sendCodeView;
    private EditText codeView;
    private View emptyView;
    private Button loginButton;

    private View callView;

    /**
     * Cached root view; once non-null, onCreateView skips inflation and widget binding and only
     * reattaches listeners and detaches the view from its old parent.
     */
    private View fragmentView;

    /**
     * Seconds left on the resend lock. A successful send sets it to 60, and each tick lowers it by
     * one. Because the first tick follows at once, 60 also marks "no countdown running" for the
     * resume check in onCreateView.
     */
    private int timeCount = 60;

    private Handler handler = new Handler();
    /**
     * Decrements before displaying, so the post right after timeCount = 60 shows "59s". It reposts
     * itself every 1000 ms while the count is above 0: 59s, 58s … 1s, then at 0 it re-enables the
     * resend control with the send-again label.
     */
    private Runnable timeCountRunnable = new Runnable() {
        @Override
        public void run() {
            timeCount--;
            if (timeCount>0) {
                sendCodeView.setText(timeCount + "s");
                handler.postDelayed(this, 1000);
            }
            else {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(getText(R.string.str_send_again));
            }
        }
    };

    /**
     * Passes the number through the argument Bundle so it survives fragment recreation;
     * onCreateView reads it back under the same "phone" key.
     */
    public static LoginWithCodeFragment newInstance(String phone) {
        LoginWithCodeFragment fragment = new LoginWithCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IncidentRecordUtils.recordIncidentNew(getActivity(), "3", "59");
        // Only the first creation binds widgets and fires the initial code request; later calls
        // reuse the cached view.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.login_with_code_fragment, container, false);
            sendInfoView = fragmentView.findViewById(R.id.sendInfoView);
            sendCodeView = fragmentView.findViewById(R.id.sendCodeView);
            sendCodeView.setOnClickListener(this);
            codeView = fragmentView.findViewById(R.id.codeView);
            codeView.addTextChangedListener(this);
            emptyView = fragmentView.findViewById(R.id.emptyView);
            loginButton = fragmentView.findViewById(R.id.loginButton);
            loginButton.setOnClickListener(this);
            callView = fragmentView.findViewById(R.id.callView);
            callView.setVisibility(View.GONE);
            // Drops any queued tick so the countdown started by this send is the only one running.
            handler.removeCallbacksAndMessages(null);
            if (getArguments() != null) {
                phone = getArguments().getString("phone");
                sendLoginCode(phone);
            }
        }
        else if (timeCount > 0 && timeCount < 60 && !sendCodeView.isEnabled()) {
            handler.removeCallbacks(timeCountRunnable);
            handler.post(timeCountRunnable);
        }
        // Added on every onCreateView call and removed in onDestroyView, so registrations stay
        // paired with view lifetimes.
        codeView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // The cached view may still sit in the previous container, and Android refuses to add a
        // view that already has a parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }

        return fragmentView;
    }

    /**
     * Posts the number with type "3" to the send-code endpoint and shows the sending status. A ret
     * of 0 locks the resend control and starts the countdown from 60. Any other ret, or a network
     * error, unlocks the control with the send-again label and a failure message.
     */
    private void sendLoginCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("type", "3");
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
        gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_USER_SEND_VERIFY_CODE, SendCodeBean.class, map, true, null);
        sendInfoView.setText(R.string.str_send_code);
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(getText(R.string.str_send_again));
                sendInfoView.setText(R.string.str_send_code_fail);
            }

            @Override
            public void onSuccess(Object response) {
                if (response!=null && response instanceof SendCodeBean) {
                    SendCodeBean mBean = (SendCodeBean) response;
                    if (mBean.getRet() == 0) {
                        // Uses the field rather than the parameter; every caller here passes that
                        // same field, so the two values match.
                        sendInfoView.setText(getString(R.string.str_login_send_code_to, LoginWithCodeFragment.this.phone));
                        sendCodeView.setEnabled(false);
                        timeCount = 60;
                        handler.post(timeCountRunnable);
                    } else {
                        sendCodeView.setEnabled(true);
                        sendCodeView.setText(getText(R.string.str_send_again));
                        sendInfoView.setText(R.string.str_send_code_fail);
                        // The toast text comes from the server's data message for the failed send.
                        Toast.makeText(getActivity(),mBean.getData().getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Submits the phone and typed code with device info, tuiguangma only when non-empty, and the
     * currently stored access token; the RegisterBean reply is handled by this fragment's
     * onSuccess.
     */
    private void doDynamicLogin(String phone, String captcha) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("captcha", captcha);


        map.put("user_device",IncidentRecordUtils.getUserDevice(getActivity()));
        if(!TextUtils.isEmpty(IncidentRecordUtils.getTuiguangma())){
            map.put("tuiguangma",IncidentRecordUtils.getTuiguangma());
        }

        LogUtils.e("TAG", "mobile = "+phone);
        map.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
        gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_LOGIN_OTP, RegisterBean.class, map, true, null);
        gsonRequestHelper.setOnResponseListener(this);
    }

    /**
     * Sends the push client id with the access token read from SPHelper, so it must run after the
     * new token is saved; device is fixed at "2" and no response is read.
     */
    private void updateClientId(String clientId) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("token", clientId);
        map.put("device", "2");

        GsonIncidentRequestHelper gsonRequestHelper = new GsonIncidentRequestHelper(getActivity());
        gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_UPDATE_DEVICE_TOKEN, BaseBean.class, map,null);
    }

    /**
     * Login sends whatever is in the code field. Resend locks and blanks its control before the
     * request, so further taps do nothing until a reply or the countdown unlocks it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginButton:
                IncidentRecordUtils.recordIncidentNew(getActivity(),"11","59.2.1");
                doDynamicLogin(phone,codeView.getText().toString());
                break;
            case R.id.sendCodeView:
                sendCodeView.setEnabled(false);
                sendCodeView.setText(null);
                sendLoginCode(phone);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Enables login only when the code has a non-whitespace character: "  " stays disabled, " 12 "
     * enables. No length or digit check is applied.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().trim().length()>0) {
            loginButton.setEnabled(true);
        }
        else {
            loginButton.setEnabled(false);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(VolleyError error) {
    }

    /**
     * Handles only the login reply. Ret 0 saves token, user id, tag and auth_type, plus nickname
     * and avatar when a user object is present, then registers the push id and continues to
     * isJump. Any other ret shows the server message, and the two verification-code error codes
     * also reveal callView.
     */
    @Override
    public void onSuccess(Object response) {
        if (response!=null && response instanceof RegisterBean) {
            RegisterBean mBean = (RegisterBean) response;
            if (mBean.getRet() == 0) {
                // Saved first because updateClientId and isJump read the token back from SPHelper.
                SPHelper.setAccess_token(mBean.getData().getAccess_token());
                SPHelper.setUid(mBean.getData().getUser_id());
                SPHelper.setUserTag(mBean.getData().getUser_tag());
                SPHelper.setIntValue("auth_type",mBean.getData().auth_type);
                if (mBean.getData().getUser()!=null) {
                    SPHelper.setNickname(mBean.getData().getUser().getNickname());
                    SPHelper.setAvatar(mBean.getData().getUser().getAvatar_url());
                }
                if (PushManager.getInstance().getClientid(getActivity())!=null) {
                    updateClientId(PushManager.getInstance().getClientid(getActivity()));
                }
                if(!TextUtils.isEmpty(mBean.getData().getMsg())){
                    Toast.makeText(getActivity(),mBean.getData().getMsg(),Toast.LENGTH_SHORT).show();
                }
                isJump();
            } else {
                if(mBean.getRet()==ErrorCode.ERROR_VERICODE || mBean.getRet()==ErrorCode.VERIFY_CODE_NOT_MATCH){
                    callView.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(),mBean.getData().getMsg(),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getActivity(),mBean.getData().getMsg(),Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Queries the home-gift endpoint with the new token. A network error, missing data, an empty
     * jump_url and a present jump_url all end by setting RESULT_CODE_LOGIN and finishing the
     * activity; only a non-empty jump_url first opens that link through UrlJumpUtils.
     */
    private void isJump() {
        Map<String, String> map = new HashMap<>();

        map.put("access_token", SPHelper.getAccess_token());

        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
        gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_HOME_GIFT, HomeDialogBean.class, map, true, null);
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {

            @Override
            public void onError(VolleyError error) {
                getActivity().setResult(Constant.RESULT_CODE_LOGIN);
                getActivity().finish();
            }

            @Override
            public void onSuccess(Object response) {
                HomeDialogBean homeDialogBean = (HomeDialogBean) response;
                if (homeDialogBean != null && homeDialogBean.getData() != null) {
                    if (!TextUtils.isEmpty(homeDialogBean.getData().jump_url)) {
                            UrlJumpUtils.urlJump(getActivity(),homeDialogBean.getData().jump_url);
                            getActivity().setResult(Constant.RESULT_CODE_LOGIN);
                            getActivity().finish();
                    } else {
                        getActivity().setResult(Constant.RESULT_CODE_LOGIN);
                        getActivity().finish();
                    }
                }else {
                    getActivity().setResult(Constant.RESULT_CODE_LOGIN);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * 监听键盘
     */
    @Override
    public void onGlobalLayout() {
        // Called on every layout pass of the code field's tree. While the keyboard is up and the
        // spacer is collapsed, the spacer takes the height left below the content, e.g. screen
        // 1920, content 1000, keyboard 700, top 60 gives 160 px. Once the keyboard is gone it
        // returns to 0, and the height checks stop repeated layout requests on later passes.
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - r.bottom;

        if (keypadHeight > 0) {
            if (emptyView.getHeight()<=0) {
                ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                layoutParams.height = screenHeight - (fragmentView.getHeight() + keypadHeight + r.top);
                emptyView.requestLayout();
            }
        }
        else {
            if (emptyView.getHeight()>0) {
                ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                layoutParams.height = 0;
                emptyView.requestLayout();
            }
        }
        LogUtils.e("Keyboard Size", "Size: " + keypadHeight + " bottom = " + r.bottom);
    }

    /**
     * Detaches the layout listener and drops queued ticks so the runnable stops touching
     * sendCodeView while no view exists; timeCount keeps its value for the resume check when the
     * view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (codeView!=null) {
            codeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        handler.removeCallbacksAndMessages(null);
    }
}
