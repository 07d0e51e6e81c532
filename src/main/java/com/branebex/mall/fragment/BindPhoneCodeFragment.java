/*
 * Verifies a phone number while binding an account. On the first view creation it reads the phone
 * and bind fields from its arguments and requests an SMS code at once. After a successful send,
 * the shared handler runs a countdown on the resend view. The submit button is enabled only while
 * the code field holds non-blank text; it posts the phone, code, bind fields, optional nickname
 * and hashed password to the bind endpoint, with this fragment as the response listener. On
 * success it stores the returned token and user data, queries the home gift endpoint, then
 * finishes the activity with the login result code.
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

public class BindPhoneCodeFragment extends BaseFragment implements View.OnClickListener,
        TextWatcher, GsonRequestHelper.OnResponseListener, ViewTreeObserver.OnGlobalLayoutListener {
    private Button showPasswordView;
    private EditText nickNameView;
    private EditText passwordView;
    private EditText codeView;
    private TextView sendInfoView;
    private View fragmentView;
    private TextView sendCodeView;
    private LinearLayout setView;
    private LinearLayout hidenView;
    private View callView;
    private Button registerButton;
    private View emptyView;

    private String phone;
    private String bind_type;
    private String bind_id;
    private String bind_hash;
    /**
     * Seconds left before the code can be resent; reset to 60 on every successful send.
     */
    private int timeCount = 60;
    private Handler handler = new Handler();
    /**
     * Decrements before displaying, so the first tick shows "59s". Ticks repeat every 1000 ms
     * until the count reaches 0, which is about 59 seconds after the first tick; the view is then
     * re-enabled with the resend text.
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
                sendCodeView.setText(getText(R.string.str_send_again));
            }
        }
    };

    /**
     * The values travel in the arguments bundle under the keys that onCreateView reads back, so
     * they survive the framework recreating the fragment.
     */
    public static BindPhoneCodeFragment newInstance(String phone, String bind_type,String bind_id,
                                                    String bind_hash) {
        BindPhoneCodeFragment fragment = new BindPhoneCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("bind_type", bind_type);
        bundle.putString("bind_id", bind_id);
        bundle.putString("bind_hash", bind_hash);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached across view recreations. Widgets are looked up and the first
        // code is sent only on the first call. Later calls only re-register the layout listeners
        // that onDestroyView removed.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.bind_phone_code_fragment, container, false);
            setView = (LinearLayout) fragmentView.findViewById(R.id.setView);
            hidenView = (LinearLayout) fragmentView.findViewById(R.id.hidenView);
            sendInfoView = (TextView) fragmentView.findViewById(R.id.sendInfoView);
            registerButton = (Button) fragmentView.findViewById(R.id.registerButton);
            registerButton.setOnClickListener(this);
            nickNameView = (EditText) fragmentView.findViewById(R.id.nick_name_view);
            passwordView = (EditText) fragmentView.findViewById(R.id.passwordView);
            codeView = (EditText) fragmentView.findViewById(R.id.codeView);
            // This fragment's afterTextChanged drives whether registerButton is enabled.
            codeView.addTextChangedListener(this);
            showPasswordView = (Button) fragmentView.findViewById(R.id.showPasswordView);
            showPasswordView.setOnClickListener(this);
            emptyView = fragmentView.findViewById(R.id.emptyView);
            // Lets onGlobalLayout react to layout changes such as the soft keyboard opening or
            // closing.
            nickNameView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            passwordView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            codeView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            setView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "4.2.3");
                    if (v.isActivated()) {
                        v.setActivated(false);
                        hidenView.setVisibility(View.GONE);
                    } else {
                        v.setActivated(true);
                        hidenView.setVisibility(View.VISIBLE);
                    }
                }
            });
            sendCodeView = (TextView) fragmentView.findViewById(R.id.sendCodeView);
            sendCodeView.setOnClickListener(this);
            callView = fragmentView.findViewById(R.id.callView);
            // Stays hidden until the bind request fails with a verification-code error.
            callView.setVisibility(View.GONE);
            // Drops any pending countdown tick before a new send restarts it.
            handler.removeCallbacksAndMessages(null);
            if (getArguments() != null) {
                Bundle bundle = getArguments();
                phone = bundle.getString("phone");
                bind_type = bundle.getString("bind_type");
                bind_id = bundle.getString("bind_id");
                bind_hash = bundle.getString("bind_hash");
                // This text is replaced right away inside sendLoginCode and restored only after a
                // successful send.
                sendInfoView.setText(getString(R.string.str_login_send_code_to, phone));
                sendLoginCode(phone);
            }
        } else {
            nickNameView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            passwordView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            codeView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Requests an SMS code for the given number. A network error or a nonzero ret re-enables the
     * resend view at once. Success (ret 0) disables the view and starts the countdown.
     */
    private void sendLoginCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", "2");
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_USER_SEND_VERIFY_CODE, SendCodeBean.class, params, true, null);
        sendInfoView.setText(R.string.str_send_code);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(getText(R.string.str_send_again));
                sendInfoView.setText(R.string.str_send_code_fail);
            }

            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof SendCodeBean) {
                    SendCodeBean bean = (SendCodeBean) object;
                    if (bean.getRet() == 0) {
                        // Uses the field rather than the parameter, which here hold the same
                        // number.
                        sendInfoView.setText(getString(R.string.str_login_send_code_to, BindPhoneCodeFragment.this.phone));
                        sendCodeView.setEnabled(false);
                        timeCount = 60;
                        // post runs the first tick immediately rather than after one second.
                        handler.post(timeCountRunnable);
                    } else {
                        sendCodeView.setEnabled(true);
                        sendCodeView.setText(getText(R.string.str_send_again));
                        sendInfoView.setText(R.string.str_send_code_fail);
                        // Shows the server's message for a rejected send.
                        Toast.makeText(getActivity(), bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendCodeView:
                // Disabling and blanking the view blocks a second send while the request is
                // pending. Either response path or the countdown's end re-enables it.
                sendCodeView.setEnabled(false);
                sendCodeView.setText(null);
                sendLoginCode(phone);
                break;
            case R.id.registerButton:
                IncidentRecordUtils.recordIncidentNew(getActivity(), "11", "4.2.2");
                // The code is sent untrimmed; the button state only checks that trimmed text is
                // non-empty.
                doDynamicLogin(phone, codeView.getText().toString());
                break;
            case R.id.showPasswordView:
                // The activated state records whether the password is shown in plain text.
                if (showPasswordView.isActivated()) {
                    showPasswordView.setActivated(false);
                    passwordView.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    showPasswordView.setActivated(true);
                    passwordView.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text. For example, "abc" leaves it at index 3.
                Selection.setSelection(passwordView.getText(), passwordView.getText().toString().length());
                break;
        }
    }

    /**
     * Builds the bind request. The nickname and password are added only when non-blank after
     * trimming, but they are sent untrimmed, and the password goes out as its Md5.md5s hash. The
     * access token is whatever SPHelper currently holds. The response arrives in this class's
     * onSuccess/onError.
     */
    private void doDynamicLogin(String phone, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("captcha", code);
        params.put("bind_type", bind_type);
        params.put("bind_id", bind_id);
        params.put("bind_hash",bind_hash);
        params.put("user_device", IncidentRecordUtils.getUserDevice(getActivity()));
        // The referral value is fetched twice; it is included only when non-empty.
        if (!TextUtils.isEmpty(IncidentRecordUtils.getTuiguangma())) {
            params.put("tuiguangma", IncidentRecordUtils.getTuiguangma());
        }
        if (nickNameView.getText().toString().trim().length() > 0) {
            params.put("nickname", nickNameView.getText().toString());
        }
        if (passwordView.getText().toString().trim().length() > 0) {
            params.put("password", new Md5().md5s(passwordView.getText().toString()));
        }
        LogUtils.e("TAG", "mobile = " + phone);
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_BIND_MOBILE, RegisterBean.class, params, true, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: "  " trims to empty and disables the button, while " 12" enables it.
        if (s.toString().trim().length() > 0) {
            registerButton.setEnabled(true);
        } else {
            registerButton.setEnabled(false);
        }
    }

    /**
     * Handles only the bind response, because sendLoginCode and isJump attach their own listeners.
     * ret 0 stores the new token, user id, tag and auth type, plus the nickname and avatar when a
     * user object is present. Two verification-code errors reveal callView. Any other code only
     * shows the server message.
     */
    @Override
    public void onSuccess(Object object) {
        if (object != null && object instanceof RegisterBean) {
            RegisterBean bean = (RegisterBean) object;
            if (bean.getRet() == 0) {
                IncidentRecordUtils.recordIncidentNew(getActivity(), "10", "27");
                SPHelper.setAccess_token(bean.getData().getAccess_token());
                SPHelper.setUid(bean.getData().getUser_id());
                SPHelper.setUserTag(bean.getData().getUser_tag());
                SPHelper.setIntValue("auth_type", bean.getData().auth_type);
                if (bean.getData().getUser() != null) {
                    SPHelper.setNickname(bean.getData().getUser().getNickname());
                    SPHelper.setAvatar(bean.getData().getUser().getAvatar_url());
                }
                IncidentRecordUtils.recordIncidentNew(getActivity(), "27", "60.3.1");
                if (!TextUtils.isEmpty(bean.getData().getMsg())) {
                    Toast.makeText(getActivity(), bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                }
                // The activity is not finished here; isJump finishes it once the gift request
                // returns.
                isJump();
            } else if (bean.getRet() == ErrorCode.ERROR_VERICODE || bean.getRet() == ErrorCode.VERIFY_CODE_NOT_MATCH) {
                callView.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Queries the home gift endpoint with the newly stored token. Every outcome finishes the
     * activity with RESULT_CODE_LOGIN. A non-empty jump_url is opened first, and an error or an
     * empty body skips the jump.
     */
    private void isJump() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_HOME_GIFT, HomeDialogBean.class, params, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                getActivity().setResult(Constant.RESULT_CODE_LOGIN);
                getActivity().finish();
            }

            @Override
            public void onSuccess(Object object) {
                HomeDialogBean bean = (HomeDialogBean) object;
                if (bean != null && bean.getData() != null) {
                    if (!TextUtils.isEmpty(bean.getData().jump_url)) {
                        UrlJumpUtils.urlJump(getActivity(), bean.getData().jump_url);
                    }
                    getActivity().setResult(Constant.RESULT_CODE_LOGIN);
                    getActivity().finish();
                } else {
                    getActivity().setResult(Constant.RESULT_CODE_LOGIN);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * A failed bind request changes nothing on screen.
     */
    @Override
    public void onError(VolleyError error) {

    }

    /**
     * Keyboard height is the root view height minus the bottom of the visible frame. Example:
     * screen 1920, r.bottom 1100, r.top 60 gives keyboard 820; with a 900-pixel fragment view,
     * emptyView becomes 1920 - (900 + 820 + 60) = 140. The height is set only while emptyView has
     * no height, so it is not recomputed while the keyboard stays up. It is reset to 0 once the
     * keyboard is gone.
     */
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();

        //计算键盘高度
        int keyboardHeight = screenHeight - r.bottom;
        if (keyboardHeight > 0) {
            if (emptyView.getHeight() <= 0) {
                int emptyHeight = screenHeight - (fragmentView.getHeight() + keyboardHeight + r.top);
                emptyView.getLayoutParams().height = emptyHeight;
                emptyView.requestLayout();
            }
        } else {
            if (emptyView.getHeight() > 0) {
                emptyView.getLayoutParams().height = 0;
                emptyView.requestLayout();
            }
        }
        LogUtils.e("Keyboard Size", "Size: " + keyboardHeight + " bottom = " + r.bottom);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (nickNameView != null) {
            nickNameView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        if (passwordView != null) {
            passwordView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        if (codeView != null) {
            codeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
