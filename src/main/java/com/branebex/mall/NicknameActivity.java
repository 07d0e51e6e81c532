/*
 * Lets the user set a nickname and save it to the server. The save button is enabled only while
 * the input has characters other than spaces. Saving trims the text and posts it as the nickname
 * field of the profile update request. On a ret of 0 the name is stored locally, every activity is
 * finished and MainActivity is started fresh. Any other ret shows the error message for that code.
 */
package com.branebex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.branebex.mall.bean.OtherLoginBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Des:设置昵称
 */

public class NicknameActivity extends BaseAppCompatActivity implements View.OnClickListener, GsonRequestHelper.OnResponseListener {

    private EditText edit_user_name;
    private Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setContentView(R.layout.nickname);
        initPersonalModifyNameView();
    }

    private void initPersonalModifyNameView() {
        edit_user_name = (EditText) findViewById(R.id.edit_user_name);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        // The button state follows the text after every edit. Before the first edit, the button
        // keeps whatever state the layout gives it.
        edit_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed only for this check; the stored and sent name is the trimmed
                // text, not this value.
                String textName = ContentUtil.deleteSpace(s.toString());
                if (textName.length() > 0) {
                    btn_save.setEnabled(true);
                } else {
                    btn_save.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Trimming before the check means input made only of whitespace shows the prompt
                // instead of being sent.
                String nickname = edit_user_name.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtils.makeText(this, "请输入你的昵称").show();
                } else {
                    confirmModifyNickName(nickname);
                }
                break;
        }
    }

    /**
     * The server updates a single profile field by name: field says which one, and value carries
     * the new text.
     */
    private void confirmModifyNickName(String nickName) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("field", "nickname");
        params.put("value", nickName);
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_UPDATE_USER_PROFILE, OtherLoginBean.class, params, true, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public void onSuccess(Object response) {
        // Responses that are null or not an OtherLoginBean are ignored, with no message to the
        // user.
        if (response == null || !(response instanceof OtherLoginBean)) {
            return;
        }

        int ret = ((OtherLoginBean) response).getRet();
        if (ret == 0) {
            SPHelper.setHaveNickName(true);
            // The name is read again from the edit text when the response arrives, not taken from
            // the value that was sent.
            SPHelper.setNickname(edit_user_name.getText().toString().trim());
            ToastUtils.makeText(NicknameActivity.this, "保存成功").show();
            // Every activity is finished before MainActivity starts, so Back cannot return to this
            // screen or to the screens before it.
            MyActivityManager.getInstance().finishAllActivity();
            startActivity(new Intent(this, MainActivity.class));
        } else {
            // ErrorCode.msg turns the non-zero ret into the text shown to the user.
            ToastUtils.makeText(NicknameActivity.this, ErrorCode.msg(ret)).show();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
