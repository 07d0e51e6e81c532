/*
 * Runs phone-and-password login, with the phone field prefilled from the "phone" argument. Two
 * text watchers keep the login button enabled only while, with spaces removed, the phone has 11
 * characters and the password is non-empty. Submitting sends the password run through Md5.md5s
 * along with device data. A successful reply is stored in SPHelper, the push client id is
 * registered, and the home-gift endpoint decides whether to open a URL before the activity
 * finishes with Constant.RESULT_CODE_LOGIN. The inflated view is cached for reuse, and a
 * global-layout listener grows a spacer while the soft keyboard shows.
 */
package com.branebex.mall.fragment;

import android.graphics.Rect;
import android.os.Bundle;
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.branebex.mall.R;
import com.branebex.mall.bean.BaseBean;
import com.branebex.mall.bean.HomeDialogBean;
import com.branebex.mall.bean.RegisterBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.Constant;
import com.branebex.mall.net.GsonIncidentRequestHelper;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.Md5;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UrlJumpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as click, login-response and layout listener; the two text watchers are separate
 * anonymous classes because each must read the other field.
 */
public class LoginWithPasswordFragment extends BaseFragment implements View.OnClickListener, GsonRequestHelper.OnResponseListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Only seeds the phone field; loginClick sends the field's current text, so user edits take
     * effect.
     */
    private String phone;
    private EditText phoneView;
    private EditText passwordView;
    private Button loginButton;

    private Button showPasswordView;
    private View emptyView;
    /**
     * Cached root view; non-null means widgets and watchers are already bound and onCreateView
     * only reattaches layout listeners.
     */
    private View fragmentView;

    public static LoginWithPasswordFragment newInstance(String phone) {
        LoginWithPasswordFragment fragment = new LoginWithPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IncidentRecordUtils.recordIncidentNew(getActivity(), "3", "58");
        // Watchers are added only on first creation, so reusing the cached view never stacks
        // duplicate watchers.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.login_with_password_fragment, container, false);
            phoneView = fragmentView.findViewById(R.id.phoneView);
            passwordView = fragmentView.findViewById(R.id.passwordView);
            showPasswordView = fragmentView.findViewById(R.id.showPasswordView);
            showPasswordView.setOnClickListener(this);
            emptyView = fragmentView.findViewById(R.id.emptyView);
            loginButton = fragmentView.findViewById(R.id.loginButton);
            loginButton.setOnClickListener(this);

            if (getArguments() != null) {
                phone = getArguments().getString("phone");
            }
            // The prefill happens before the watchers are attached, so it does not run the enable
            // check; the button keeps its layout state until a field is edited.
            phoneView.setText(phone);
            phoneView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Spaces are removed before counting, so "138 0013 8000" counts as 11 and
                    // enables login if a password exists; other characters count as typed.
                    String phoneNum = s.toString().replace(" ", "");
                    String password = passwordView.getText().toString().replace(" ", "");
                    if (phoneNum.length()==11 && password.length()>0) {
                        loginButton.setEnabled(true);
                    }
                    else {
                        loginButton.setEnabled(false);
                    }
                }
            });

            passwordView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Mirrors the phone watcher, so editing either field re-evaluates both
                    // conditions together.
                    String phoneNum = phoneView.getText().toString().replace(" ", "");
                    String password = s.toString().replace(" ", "");
                    if (phoneNum.length()==11 && password.length()>0) {
                        loginButton.setEnabled(true);
                    }
                    else {
                        loginButton.setEnabled(false);
                    }
                }
            });
        }
        // Both registrations are repeated on every onCreateView call and both are removed in
        // onDestroyView.
        phoneView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        passwordView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Detaches the cached view from any previous container, since a view that already has a
        // parent cannot be added again.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }

        return fragmentView;
    }

    /**
     * Toggling flips the activated state and switches the field between hidden and visible
     * password input types; the selection is then moved to the end of the text so typing continues
     * after the last character.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showPasswordView:
                if (showPasswordView.isActivated()) {
                    showPasswordView.setActivated(false);
                    passwordView.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                }
                else {
                    showPasswordView.setActivated(true);
                    passwordView.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                Selection.setSelection(passwordView.getText(), passwordView.getText().toString().length());
                break;
            case R.id.loginButton:
                loginClick();
                break;
        }
    }

    /**
     * Queries the home-gift endpoint with the stored token. Error, missing data, empty jump_url
     * and present jump_url all finish the activity with RESULT_CODE_LOGIN; only a non-empty
     * jump_url first opens that link.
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
     * Sends the phone text as typed, spaces included, unlike the enable check. It also sends the
     * password through Md5.md5s, device info, tuiguangma only when non-empty, and the current
     * access token. The reply arrives through this fragment's onSuccess.
     */
    public void loginClick() {
        IncidentRecordUtils.recordIncidentNew(getActivity(), "11", "58.3.1");
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phoneView.getText().toString());
        map.put("password", new Md5().md5s(passwordView.getText().toString()));

        map.put("user_device",IncidentRecordUtils.getUserDevice(getActivity()));
        if(!TextUtils.isEmpty(IncidentRecordUtils.getTuiguangma())){
            map.put("tuiguangma",IncidentRecordUtils.getTuiguangma());
        }

        map.put("access_token", SPHelper.getAccess_token());
        gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_LOGIN, RegisterBean.class, map, true, null);
        gsonRequestHelper.setOnResponseListener(this);
    }

    /**
     * Registers the push client id against the access token just saved in SPHelper; device is
     * fixed at "2" and the reply is not read.
     */
    private void updateClientId(String clientId) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("token", clientId);
        map.put("device", "2");

        GsonIncidentRequestHelper gsonRequestHelper = new GsonIncidentRequestHelper(getActivity());
        gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_UPDATE_DEVICE_TOKEN, BaseBean.class, map,null);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Ret 0 stores the token, user id, tag, auth_type and any user profile in SPHelper before
     * updateClientId and isJump, which read the token back. Any other ret only shows the server
     * message.
     */
    @Override
    public void onSuccess(Object response) {
        if (response!=null && response instanceof RegisterBean) {
            RegisterBean mBean = (RegisterBean) response;
            if (mBean.getRet() == 0) {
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
                Toast.makeText(getActivity(),mBean.getData().getMsg(),Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void onError(VolleyError error) {
    }

    /**
     * 监听键盘
     */
    @Override
    public void onGlobalLayout() {
        // Called on layout passes of both fields' trees. While the keyboard shows and the spacer
        // is collapsed, the spacer fills the space below the content, e.g. screen 1920, content
        // 1000, keyboard 700, top 60 gives 160 px; it resets to 0 once the keyboard hides.
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - r.bottom;

        if (keypadHeight > 0) {
            if (emptyView.getHeight()<=0) {
                ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                layoutParams.height = screenHeight - (fragmentView.getHeight() + keypadHeight+r.top);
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
        LogUtils.e("Keyboard Size", "Size:--------- " + keypadHeight + " bottom = " + r.bottom);
    }

    /**
     * Removes both layout registrations made in onCreateView, so the cached view does not call
     * back into this fragment after its view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (phoneView!=null) {
            phoneView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        if (passwordView!=null) {
            passwordView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
