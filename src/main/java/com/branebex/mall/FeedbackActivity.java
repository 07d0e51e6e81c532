/*
 * Collects a text message from the user and posts it to the feedback endpoint along with the
 * access token, user id, platform name and the app's version code. The version code is read once
 * in init() and reused for every submission. The commit button is enabled only while the text has
 * something left after ContentUtil.deleteSpace. commit() checks for empty text again before
 * sending, and a successful answer closes the screen with a slide-right transition.
 */
package com.branebex.mall;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.branebex.mall.bean.BaseBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseAppCompatActivity {

    private EditText edit_feedback;
    private Button btn_commit;
    private int versionCodeLocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        init();
    }

    private void init() {
        PackageInfo packinfo = null;
        try {
            packinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Read once here; feedback() sends it as the version field.
        versionCodeLocal = packinfo.versionCode;
        edit_feedback = (EditText) findViewById(R.id.edit_feedback);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        edit_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button state follows each edit, so clearing the text disables it again.
                if (ContentUtil.deleteSpace(s.toString()).length() > 0) {
                    btn_commit.setEnabled(true);
                } else {
                    btn_commit.setEnabled(false);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event finishes with the slide-right animation; repeats skip this,
        // and super still handles the key afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void commit(View v) {
        String content = edit_feedback.getText().toString();
        // Checks the raw text, which is a second gate besides the button state. Empty input shows
        // the feed_commit_notice hint and sends nothing.
        if (!TextUtils.isEmpty(content)) {
            feedback(content);
        } else {
            ToastUtils.makeText(this, getResources().getString(R.string.feed_commit_notice)).show();
        }
    }

    private void feedback(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("content", content);
        map.put("user_id", SPHelper.getUid());
        map.put("channel", "Android");
        // Sent as a decimal string, for example "12" for version code 12.
        map.put("version", String.valueOf(versionCodeLocal));
        GsonRequestHelper feedbackRequest = new GsonRequestHelper(this);
        // The response is parsed into BaseBean and delivered to the listener set just below.
        feedbackRequest.sendPOSTRequest(ApiDefine.KRAPI_FEEDBACK, BaseBean.class, map, true, null);
        feedbackRequest.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                BaseBean feedbackBean = (BaseBean) o;
                // ret is compared as the string "0". On null or any other code the page stays open
                // with no message. Request errors show a failure message.
                if (null != feedbackBean && feedbackBean.getRet().equals("0")) {
                    ToastUtils.makeText(FeedbackActivity.this, getResources().getString(R.string.feed_commit_success)).show();
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
            @Override
            public void onError(VolleyError exception) {
                ToastUtils.makeText(FeedbackActivity.this, "提交失败，请检查网络后重试").show();
            }
        });
    }
}
