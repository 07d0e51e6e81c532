/*
 * Shows the sign-up step for a phone number passed in through the fragment arguments. On the first
 * view creation it asks the server to send a verification code, and after a successful send a
 * Handler-driven runnable counts down on the resend control. The register button is enabled only
 * while the code field holds non-blank text. A tap sends the registration request, whose responses
 * come back to this fragment's own onSuccess and onError. A successful registration stores the
 * returned credentials, requests one follow-up endpoint and then finishes the host activity with a
 * login result code. A global-layout listener sizes a spacer view while the keyboard area is open.
 */
package com.branebex.mall.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.branebex.mall.R;
import com.branebex.mall.bean.HomeDialogBean;
import com.branebex.mall.bean.RegisterBean;
import com.branebex.mall.bean.SendCodeBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.Constant;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.Md5;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UrlJumpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for three views, the response listener for the registration
 * request, the text watcher for the code field and the global-layout listener for the three input
 * fields.
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener, GsonRequestHelper.OnResponseListener, TextWatcher, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Cached across onCreateView calls, so the views, the entered text and the countdown state
     * survive when the fragment's view is recreated.
     */
    private View fragmentView;
    private LinearLayout setView;

    /**
     * Shown or hidden by taps on setView, which keeps its activated state in step.
     */
    private LinearLayout hidenView;

    private TextView sendInfoView;

    private EditText codeView;

    private View callView;

    private Button registerButton;

    /**
     * Read from the arguments and used for both the code request and the registration request; it
     * stays null when no arguments were set.
     */
    private String phone;

    private EditText nickNameView;

    private EditText passwordView;

    private Button showPasswordView;
    private View emptyView;

    /**
     * Runs the countdown; onDestroyView removes everything posted to it.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left on the resend countdown; set back to 60 on each successful code send.
     */
    private int timeCount = 60;

    private TextView sendCodeView;
    /**
     * Stays true after onDestroyView clears the handler, so the next onCreateView can restart the
     * countdown.
     */
    private boolean countingDown;
    /**
     * Decrements before it displays, so the first run after a count of 60 shows "59s". It reposts
     * itself every second until the count reaches 0, then clears countingDown and re-enables the
     * resend control.
     */
    private Runnable timeCountRunnable=new Runnable() {
        @Override
        public void run() {
            timeCount--;
            if(timeCount > 0) {
                sendCodeView.setText(timeCount + "s");
                handler.postDelayed(this,1000);
            } else {
                countingDown = false;
                sendCodeView.setEnabled(true);
                sendCodeView.setText(getText(R.string.str_send_again));
            }
        }
    };

    /**
     * The phone number goes under the key "phone", which onCreateView reads back.
     */
    public static RegisterFragment newInstance(String phone) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone",phone);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the three listener registrations that every onCreateView call adds, so repeated
        // view creation does not stack duplicate listeners.
        if (nickNameView != null) {
            nickNameView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        if (passwordView != null) {
            passwordView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        if (codeView != null) {
            codeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // Stops countdown ticks from touching views after the view is gone; countingDown is left
        // as it is so the countdown can resume.
        handler.removeCallbacksAndMessages(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IncidentRecordUtils.recordIncidentNew(getActivity(),"3", "60");

        // Views are looked up, listeners wired and a code requested only on the first call; later
        // calls reuse the cached view.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.register_fragment, container, false);

            setView = fragmentView.findViewById(R.id.setView);

            hidenView = fragmentView.findViewById(R.id.hidenView);

            sendInfoView = fragmentView.findViewById(R.id.sendInfoView);

            registerButton = fragmentView.findViewById(R.id.registerButton);
            registerButton.setOnClickListener(this);

            nickNameView = fragmentView.findViewById(R.id.nick_name_view);

            passwordView = fragmentView.findViewById(R.id.passwordView);

            codeView = fragmentView.findViewById(R.id.codeView);
            codeView.addTextChangedListener(this);

            showPasswordView = fragmentView.findViewById(R.id.showPasswordView);
            showPasswordView.setOnClickListener(this);

            emptyView = fragmentView.findViewById(R.id.emptyView);

            setView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "48.1.1");
                    if (view.isActivated()) {
                        view.setActivated(false);
                        hidenView.setVisibility(View.GONE);
                    }else {
                        view.setActivated(true);
                        hidenView.setVisibility(View.VISIBLE);
                    }
                }
            });

            sendCodeView = fragmentView.findViewById(R.id.sendCodeView);
            sendCodeView.setOnClickListener(this);


            callView = fragmentView.findViewById(R.id.callView);
            // Hidden at first; onSuccess shows it only when registration reports a
            // verification-code error.
            callView.setVisibility(View.GONE);

            handler.removeCallbacksAndMessages(null);

            // The code is requested as soon as the view is first built. Without arguments, no
            // request is sent.
            if (getArguments()!=null){
                phone = getArguments().getString("phone");
                sendLoginCode(phone);
            }
        }
        // Added again on every call to match the removals in onDestroyView.
        nickNameView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        passwordView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        codeView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Resumes an interrupted countdown after one second; removing the runnable first keeps
        // only one copy queued.
        if (countingDown) {
            handler.removeCallbacks(timeCountRunnable);
            handler.postDelayed(timeCountRunnable, 1000);
        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container before it is returned.
        ViewGroup viewGroup = (ViewGroup) fragmentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(fragmentView);
        }

        return fragmentView;
    }

    @Override
    protected void lazyLoad() {

    }


    /**
     * Posts the mobile number with type "1". A network error or a nonzero ret puts the resend
     * control back and shows a failure message. A ret of 0 shows the target number, disables the
     * control and starts the countdown.
     */
    private void sendLoginCode(String mobile){
        Map<String,String> param = new HashMap<>();
        param.put("mobile", mobile);
        param.put("type","1");
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
        gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_USER_SEND_VERIFY_CODE,
                SendCodeBean.class,param,true, null);
        sendInfoView.setText(R.string.str_send_code);
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError e) {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(getText(R.string.str_send_again));
                sendInfoView.setText(R.string.str_send_code_fail);
            }

            @Override
            public void onSuccess(Object response) {
                if (response!=null&&response instanceof SendCodeBean){
                    SendCodeBean sendCodeBean = (SendCodeBean) response;
                    if (sendCodeBean.getRet()==0){
                        sendInfoView.setText(getString(R.string.str_login_send_code_to,phone));
                        sendCodeView.setEnabled(false);
                        timeCount = 60;
                        countingDown = true;
                        // Posted without delay, so the control shows 59s at once and then ticks
                        // each second.
                        handler.post(timeCountRunnable);
                    }else {
                        sendCodeView.setEnabled(true);
                        sendCodeView.setText(getText(R.string.str_send_again));
                        sendInfoView.setText(R.string.str_send_code_fail);
                        Toast.makeText(getActivity(), sendCodeBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Builds the registration form from the phone argument and the captcha. The nickname and
     * password are read straight from their fields and added only when they are non-blank, and the
     * password is sent as the result of Md5.md5s. It also sends the device string, the current
     * access token and, when present, the tuiguangma value.
     */
    private void register(String mobile, String code, String password, String nickname,
                          String userDevice) {
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
        Map<String,String> param = new HashMap<>();
        param.put("mobile",mobile);
        param.put("captcha",code);
        if (nickNameView.getText().toString().trim().length()>0){
            param.put("nickname",nickNameView.getText().toString());
        }
        if (passwordView.getText().toString().trim().length()>0){
            param.put("password",new Md5().md5s((passwordView.getText().toString())));
        }
        param.put("user_device",userDevice);
        if (!TextUtils.isEmpty(IncidentRecordUtils.getTuiguangma())){
            param.put("tuiguangma",IncidentRecordUtils.getTuiguangma());
        }
        param.put("access_token",SPHelper.getAccess_token());
        gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_REGISTER, RegisterBean.class, param,
                true, null);
        // Results arrive in this fragment's onSuccess and onError.
        gsonRequestHelper.setOnResponseListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.showPasswordView:
                // The activated state records whether the password is shown; each tap switches
                // between the hidden and visible password input types.
                if (showPasswordView.isActivated()) {
                    showPasswordView.setActivated(false);
                    // Changing the input type resets the caret, so it is moved back to the end.
                    passwordView.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    showPasswordView.setActivated(true);
                    passwordView.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                Selection.setSelection(passwordView.getText(),
                        passwordView.getText().toString().length());
                break;
            case R.id.registerButton:
                IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "60.2.1");
                // Reachable only while afterTextChanged has enabled the button, which means the
                // code field holds non-blank text.
                register(phone,codeView.getText().toString(),passwordView.getText().toString(),
                        nickNameView.getText().toString(),IncidentRecordUtils.getUserDevice(getActivity()));
                break;
            case R.id.sendCodeView:
                // The control stays disabled and blank until sendLoginCode's callback either
                // starts the countdown or restores the "send again" text.
                sendCodeView.setEnabled(false);
                sendCodeView.setText(null);
                sendLoginCode(phone);
                break;
        }
    }

    @Override
    public void onError(VolleyError e) {
        // Only logs the error, so the form stays as it is and the user can tap register again.
        LogUtils.e("registE:", e.getMessage());
    }

    @Override
    public void onSuccess(Object response) {
        if (response!=null && response instanceof RegisterBean){
            RegisterBean registerBean = (RegisterBean) response;
            // A ret of 0 means success. Either verification-code error also reveals callView.
            // Every nonzero ret shows the server message as a toast.
            switch (registerBean.getRet()){
                case 0:
                    IncidentRecordUtils.recordIncidentNew(getActivity(),"10", "27");
                    // The new token is saved before isJump, because isJump reads it back from
                    // SPHelper for its request.
                    SPHelper.setAccess_token(registerBean.getData().getAccess_token());
                    SPHelper.setUid(registerBean.getData().getUser_id());
                    SPHelper.setUserTag(registerBean.getData().getUser_tag());
                    SPHelper.setIntValue("auth_type", registerBean.getData().auth_type);
                    IncidentRecordUtils.recordIncidentNew(getActivity(),  "27", "60.3.1");
                    if (!TextUtils.isEmpty(registerBean.getData().getMsg())){
                        Toast.makeText(getActivity(), registerBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    isJump();
                    break;
                case ErrorCode.VERIFY_CODE_NOT_MATCH:
                case ErrorCode.ERROR_VERICODE:
                    callView.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), registerBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(getActivity(), registerBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Every path, whether an error, an empty body or data, ends by setting
     * Constant.RESULT_CODE_LOGIN and finishing the activity. When the response carries a non-empty
     * jump_url, that URL is opened first.
     */
    private void isJump() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
        gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_HOME_GIFT, HomeDialogBean.class,
                params, true, null);
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError e) {
                getActivity().setResult(Constant.RESULT_CODE_LOGIN);
                getActivity().finish();
            }

            @Override
            public void onSuccess(Object response) {
                HomeDialogBean homeDialogBean= (HomeDialogBean) response;

                if (homeDialogBean != null && homeDialogBean.getData() != null) {
                    if (!TextUtils.isEmpty(homeDialogBean.getData().jump_url)) {
                        UrlJumpUtils.urlJump(getActivity(), homeDialogBean.getData().jump_url);
                    }
                    getActivity().setResult(Constant.RESULT_CODE_LOGIN);
                    getActivity().finish();
                }else {
                    getActivity().setResult(Constant.RESULT_CODE_LOGIN);
                    getActivity().finish();
                }


            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Whitespace-only input counts as empty, so "  " keeps the button disabled.
        if(editable.toString().trim().length() > 0) {
            registerButton.setEnabled(true);
        } else {
            registerButton.setEnabled(false);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        // The root height minus the bottom of the visible frame; a positive value is treated as
        // the keyboard being open. For example, a root of 1920 with a visible bottom of 1200 gives
        // 720.
        final int heightDiff = getActivity().getWindow().getDecorView()
                .getRootView().getHeight() - r.bottom;

        if (heightDiff > 0) {
            // The spacer is sized only while it is at zero height, so repeated layout passes do
            // not keep resizing it. Its height is the root height minus the fragment height,
            // heightDiff and the top inset, so 1920 − (1000 + 720 + 60) = 140.
            if (emptyView.getHeight() <= 0){
                ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                int emptyViewheight = getActivity().getWindow().getDecorView()
                        .getRootView().getHeight() - (fragmentView.getHeight()
                        + heightDiff + r.top);
                layoutParams.height = emptyViewheight;
                emptyView.requestLayout();
            }
        }else {
            // With no gap, any existing spacer height is set back to 0.
            if (emptyView.getHeight() > 0) {
                ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                layoutParams.height = 0;
                emptyView.requestLayout();
            }
        }

        LogUtils.e("Keyboard Size", "Size: " + heightDiff + " bottom = "+ r.bottom);
    }
}
