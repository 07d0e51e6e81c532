/*
 * Screen for binding a WeChat withdrawal account. After the real name is checked, it runs a WeChat
 * OAuth authorization through UMShareAPI. The map returned by the authorization is turned into a
 * JSON string and posted with type "2" and the name to KEEPER_ADD_ACCOUNT. On ret 0 it sets
 * KeeperAddWithdrawTypeActivity.IS_ACCOUNT_ADD and finishes. Any other ret shows the server's
 * message in a dialog that can't be cancelled, and confirming it clears the flag and finishes.
 */
package com.branebex.mall.keeper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.branebex.mall.BaseAppCompatActivity;
import com.branebex.mall.R;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.keeper.bean.BaseBean;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KeeperAddWxPayAccountActivity extends BaseAppCompatActivity {

    private UMShareAPI umShareAPI;

    private LinearLayout layout_wxpay;
    private LinearLayout layout_add_account_success;
    private EditText edit_wxpay_name;
    private EditText edit_wxpay_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_keeper_add_wxpay_account);
        setTitle("添加微信账户");

        // Obtained once in onCreate, because doOauthVerify uses this instance later.
        umShareAPI = UMShareAPI.get(this);

        layout_wxpay = (LinearLayout) this.findViewById(R.id.layout_wxpay);
        layout_add_account_success = (LinearLayout) this.findViewById(R.id.layout_add_account_success);
        edit_wxpay_name = (EditText) this.findViewById(R.id.edit_wxpay_name);
        edit_wxpay_account = (EditText) this.findViewById(R.id.edit_wxpay_account);
    }

    public void next(View view){//提交
        String wxpay_name = edit_wxpay_name.getText().toString();
        // Only the name is checked here; the account identity comes from the OAuth result, not
        // from a typed field.
        if(TextUtils.isEmpty(wxpay_name)){
            ToastUtils.showText(KeeperAddWxPayAccountActivity.this,"请输入微信预留真实姓名");
        }else{
            doOauthVerify(SHARE_MEDIA.WEIXIN,wxpay_name);
        }
    }

    /**
     * 授权。如果授权成功，则绑定微信账户
     */
    private void doOauthVerify(final SHARE_MEDIA share_media, final String wxpay_name) {
        // share_media and wxpay_name are final so the anonymous listener can use them when
        // authorization completes.
        umShareAPI.doOauthVerify(KeeperAddWxPayAccountActivity.this, share_media, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Each map entry becomes a string property. For example, a map {k=v} becomes
                // {"k":"v"}, and that text is what goes into the "params" field.
                JSONObject jsonObject = new JSONObject(map);
                // Only WEIXIN leads to a bind request; any other platform returned here does
                // nothing.
                switch (share_media){
                    case WEIXIN:
                        addWxAccount(jsonObject.toString(),wxpay_name);
                        break;
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    /**
     * 绑定微信账户
     */
    private void addWxAccount(String params,String account_name){
        GsonRequestHelper requestHelper = new GsonRequestHelper(KeeperAddWxPayAccountActivity.this);
        // 传递参数的对象
        Map<String, String> formDataPrams = new HashMap<>();
        //添加你需要发送的参数
        formDataPrams.put("access_token", SPHelper.getAccess_token());
        // Type "2" marks WeChat, matching the Alipay screen's "1" on the same endpoint.
        formDataPrams.put("type","2");
        formDataPrams.put("params",params);
        formDataPrams.put("account_name",account_name);

        requestHelper.sendPOSTRequest(ApiDefine.KEEPER_ADD_ACCOUNT, BaseBean.class, formDataPrams, false, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    BaseBean baseBean = (BaseBean) obj;
                    int ret = baseBean.getRet();
                    // Success uses the same flag handoff as the Alipay screen, so the chooser
                    // closes when it resumes.
                    if(ret == 0){
                        KeeperAddWithdrawTypeActivity.IS_ACCOUNT_ADD = true;
                        ToastUtils.showText(KeeperAddWxPayAccountActivity.this,"微信钱包账户添加成功");
                        KeeperAddWxPayAccountActivity.this.finish();
                    }else{
                        // Any nonzero ret shows the message from the response's data section
                        // instead of a fixed text.
                        showNoticeDialog(baseBean.getData().getMsg());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * 显示提示对话框
     */
    private void showNoticeDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        // Can't be cancelled, so the confirm button is the only way out, and it always ends this
        // screen.
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cleared so the type chooser stays open when this screen finishes after a
                // failure.
                KeeperAddWithdrawTypeActivity.IS_ACCOUNT_ADD = false;
                KeeperAddWxPayAccountActivity.this.finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
