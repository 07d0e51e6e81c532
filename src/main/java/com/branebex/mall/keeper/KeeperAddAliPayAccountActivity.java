/*
 * Screen for binding an Alipay withdrawal account. The user types a real name and an account, both
 * are checked for being non-empty, and they are posted to KEEPER_ADD_ACCOUNT with type "1". When
 * the server returns ret 0, the screen sets the static
 * KeeperAddWithdrawTypeActivity.IS_ACCOUNT_ADD flag and finishes, so the type chooser below it
 * also closes when it resumes. Other results only show a toast and keep the form open for another
 * try.
 */
package com.branebex.mall.keeper;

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

import java.util.HashMap;
import java.util.Map;

public class KeeperAddAliPayAccountActivity extends BaseAppCompatActivity{

    private LinearLayout layout_alipay;
    private LinearLayout layout_add_account_success;
    private EditText edit_alipay_name;
    private EditText edit_alipay_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_keeper_add_alipay_account);
        setTitle("添加支付宝账户");

        layout_alipay = (LinearLayout) this.findViewById(R.id.layout_alipay);
        layout_add_account_success = (LinearLayout) this.findViewById(R.id.layout_add_account_success);

        edit_alipay_name = (EditText) this.findViewById(R.id.edit_alipay_name);
        edit_alipay_account = (EditText) this.findViewById(R.id.edit_alipay_account);
    }

    /**
     * The View parameter fits an XML onClick handler. The name is checked before the account, so
     * at most one toast appears per tap, and a request is only sent when both fields are
     * non-empty.
     */
    public void next(View view){//提交
        String name = edit_alipay_name.getText().toString();
        String account = edit_alipay_account.getText().toString();
        if(TextUtils.isEmpty(name)){
            ToastUtils.showText(KeeperAddAliPayAccountActivity.this,"请输入支付宝预留真实姓名");
        }else if(TextUtils.isEmpty(account)){
            ToastUtils.showText(KeeperAddAliPayAccountActivity.this,"请输入支付宝账户");
        }else{
            //发送请求    1支付宝 2微信
            addAliAccount(account,name);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 绑定支付宝账户
     * @param account
     */
    private void addAliAccount(String account,String account_name){
        // Builds a form POST for the account. The argument order is (account, name), the reverse
        // of the field order read in next.
        GsonRequestHelper requestHelper = new GsonRequestHelper(KeeperAddAliPayAccountActivity.this);
        // 传递参数的对象
        Map<String, String> formDataPrams = new HashMap<>();
        //添加你需要发送的参数
        formDataPrams.put("access_token", SPHelper.getAccess_token());
        // Type "1" marks Alipay. The WeChat screen posts to the same endpoint with "2".
        formDataPrams.put("type","1");
        formDataPrams.put("account",account);
        formDataPrams.put("account_name",account_name);

        requestHelper.sendPOSTRequest(ApiDefine.KEEPER_ADD_ACCOUNT, BaseBean.class, formDataPrams, false, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                // A null result is ignored with no message.
                if (obj != null) {
                    BaseBean baseBean = (BaseBean) obj;
                    int ret = baseBean.getRet();
                    // The ret value picks the outcome. For example, ret 0 marks success and closes
                    // the screen. Ret 600 shows the duplicate-name toast. Any other value, such as
                    // 1, shows a generic failure toast. The form stays open in both failure cases.
                    if(ret == 0){
                        // The flag is set before finish, so it is already true when the chooser's
                        // onResume runs.
                        KeeperAddWithdrawTypeActivity.IS_ACCOUNT_ADD = true;
                        ToastUtils.showText(KeeperAddAliPayAccountActivity.this,"支付宝账户添加成功");
                        KeeperAddAliPayAccountActivity.this.finish();
                    }else if(ret == 600){
                        ToastUtils.showText(KeeperAddAliPayAccountActivity.this,"已添加相同名字的账户");
                        return;
                    }else{
                        ToastUtils.showText(KeeperAddAliPayAccountActivity.this,"添加失败");
                        return;
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }
}
