/*
 * Lets a newly registered user set a nickname. The field is prefilled with the stored nickname,
 * and the save button follows whether the text is blank. Saving posts field "nickname" with the
 * trimmed value to the profile update API. On ret 0 it stores the nickname and the has-nickname
 * flag locally before closing. Skip, back and a successful save all leave through done, so each of
 * them returns the same result.
 */
package com.branebex.mall;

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
 * 完善资料: shown to a user who has just registered or signed in for the first time, to choose a
 * nickname (or skip). Either way it closes with result 1000, which tells the sign-in screen that
 * opened it for a result to close as well.
 */
public class SetUserActivity extends BaseAppCompatActivity implements View.OnClickListener, GsonRequestHelper.OnResponseListener {

    /**
     * This is the result set by done on every exit shown here.
     */
    private static final int RESULT_DONE = 1000;
    private EditText edit_user_name;
    private Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user);
        setTitle("完善资料");
        edit_user_name = (EditText) findViewById(R.id.edit_user_name);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        findViewById(R.id.text_skip).setOnClickListener(this);
        edit_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button tracks the text after ContentUtil.deleteSpace. The click handler
                // still trims the text and checks it for empty before anything is sent.
                btn_save.setEnabled(ContentUtil.deleteSpace(s.toString()).length() > 0);
            }
        });
        edit_user_name.setText(SPHelper.getNickname());
        // The button state is computed again after prefilling, so it matches the prefilled
        // nickname whether or not the watcher ran.
        btn_save.setEnabled(ContentUtil.deleteSpace(edit_user_name.getText().toString()).length() > 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // trim() drops leading and trailing whitespace, so "  Tom " is sent as "Tom".
                String nickname = edit_user_name.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtils.makeText(this, "请输入你的昵称").show();
                } else {
                    saveNickname(nickname);
                }
                break;
            case R.id.text_skip:
                done();
                break;
        }
    }

    private void saveNickname(String nickname) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("field", "nickname");
        params.put("value", nickname);
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_UPDATE_USER_PROFILE, OtherLoginBean.class, params, true, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public void onSuccess(Object response) {
        if (!(response instanceof OtherLoginBean)) {
            return;
        }
        int ret = ((OtherLoginBean) response).getRet();
        if (ret == 0) {
            SPHelper.setHaveNickName(true);
            // The local copy changes only after the server accepted the name with ret 0. Any other
            // ret keeps the screen open and shows the ErrorCode message.
            SPHelper.setNickname(edit_user_name.getText().toString().trim());
            ToastUtils.makeText(this, "保存成功").show();
            done();
        } else {
            ToastUtils.makeText(this, ErrorCode.msg(ret)).show();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }

    @Override
    public void onBackPressed() {
        // Back counts as skipping and also returns the result. This includes the toolbar arrow,
        // which BaseAppCompatActivity routes to onBackPressed.
        done();
    }

    private void done() {
        // setResult must come before finish, or the opener does not receive the result.
        setResult(RESULT_DONE);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
