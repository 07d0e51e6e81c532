/*
 * Changes the signed-in user's password in two stages. The watcher only gates the button on the
 * current field being non-empty and both new fields reaching six characters. modifyPwd then checks
 * the upper bound and that the two new entries match, and posts both passwords as digests together
 * with the stored access token. In onSuccess, a ret of 0 closes the screen and any other ret shows
 * its ErrorCode message. The forgot link starts the SMS reset for a result.
 */
package com.branebex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.branebex.mall.bean.OtherLoginBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.Md5;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码: the current password and the new one twice (6 to 16 characters), both sent as MD5
 * like every password of the app. Whoever forgot the current one resets it by SMS in
 * ModifyPasswordByPhoneActivity, whose result 100 closes this screen too.
 */
public class ModifyPasswordActivity extends BaseAppCompatActivity implements View.OnClickListener, GsonRequestHelper.OnResponseListener {

    /**
     * This is the request code of the SMS reset. The result code 100 that closes this screen is a
     * separate literal in onActivityResult.
     */
    private static final int REQUEST_BY_PHONE = 100;
    private EditText edit_old_pwd, edit_pwd, edit_confirm_pwd;
    private Button btn_modify_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        setTitle("修改密码");
        edit_old_pwd = (EditText) findViewById(R.id.edit_old_pwd);
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        edit_confirm_pwd = (EditText) findViewById(R.id.edit_confirm_pwd);
        btn_modify_pwd = (Button) findViewById(R.id.btn_modify_pwd);
        btn_modify_pwd.setOnClickListener(this);
        // The button starts disabled because the watcher only runs after the first edit.
        btn_modify_pwd.setEnabled(false);
        findViewById(R.id.text_forget_pwd).setOnClickListener(this);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the minimums are checked here. For example, old "a" and "123456" typed
                // twice enables the button, while "123456" and "654321" also enable it and are
                // refused later in modifyPwd.
                btn_modify_pwd.setEnabled(edit_old_pwd.length() > 0 && edit_pwd.length() >= 6 && edit_confirm_pwd.length() >= 6);
            }
        };
        edit_old_pwd.addTextChangedListener(watcher);
        edit_pwd.addTextChangedListener(watcher);
        edit_confirm_pwd.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modify_pwd:
                modifyPwd();
                break;
            case R.id.text_forget_pwd:
                startActivityForResult(new Intent(this, ModifyPasswordByPhoneActivity.class), REQUEST_BY_PHONE);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    private void modifyPwd() {
        String oldPwd = edit_old_pwd.getText().toString();
        String pwd = edit_pwd.getText().toString();
        // This is the length check the watcher lacks. For example, a 17-character password enables
        // the button but is refused here before any request is sent.
        if (pwd.length() < 6 || pwd.length() > 16) {
            ToastUtils.makeText(this, "请输入6-16位密码").show();
            return;
        }
        if (!pwd.equals(edit_confirm_pwd.getText().toString())) {
            ToastUtils.makeText(this, "两次密码输入不一致").show();
            return;
        }
        // Both the old and the new password are sent only as their md5s digests, so the server
        // compares digests.
        Md5 md5 = new Md5();
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("old_password", md5.md5s(oldPwd));
        params.put("password", md5.md5s(pwd));
        GsonRequestHelper helper = new GsonRequestHelper(this);
        // The reply is parsed as OtherLoginBean, and only its ret decides the outcome in
        // onSuccess.
        helper.sendPOSTRequest(ApiDefine.KRAPI_MODIFY_PWD, OtherLoginBean.class, params, true, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public void onSuccess(Object response) {
        // Replies of any other type are ignored, and the screen stays open.
        if (!(response instanceof OtherLoginBean)) {
            return;
        }
        int ret = ((OtherLoginBean) response).getRet();
        if (ret == 0) {
            ToastUtils.makeText(this, "密码修改成功").show();
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else {
            ToastUtils.makeText(this, ErrorCode.msg(ret)).show();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code 100 must match; cancelling the reset with back
        // leaves this screen open.
        if (requestCode == REQUEST_BY_PHONE && resultCode == 100) {
            finish();
        }
    }
}
