/*
 * Lets the user pick Alipay or WeChat as the withdrawal type and opens the matching add-account
 * screen. The two checkboxes are kept mutually exclusive by the select handlers, and isWxpay
 * records the choice. Each add screen sets the shared static IS_ACCOUNT_ADD flag on success, and
 * onResume uses it to close this screen too.
 */
package com.branebex.mall.keeper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.branebex.mall.BaseAppCompatActivity;
import com.branebex.mall.R;

public class KeeperAddWithdrawTypeActivity extends BaseAppCompatActivity {

    private CheckBox cb_ali_pay;
    private CheckBox cb_wx_pay;
    /**
     * Starts false, so next opens the Alipay screen if the user never taps a choice.
     */
    private boolean isWxpay = false;
    /**
     * Shared across screens. The add-account screens set it to true on success; the WeChat
     * screen's error dialog sets it to false.
     */
    public static boolean IS_ACCOUNT_ADD = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_keeper_add_withdraw_type);
        setTitle("添加提现账户");

        cb_ali_pay = (CheckBox) this.findViewById(R.id.cb_ali_pay);
        cb_wx_pay = (CheckBox) this.findViewById(R.id.cb_wx_pay);
    }

    public void selectAliPay(View view){//点击支付宝
        isWxpay = false;
        cb_ali_pay.setChecked(true);
        cb_wx_pay.setChecked(false);
    }

    public void selectWxPay(View view){//点击微信
        isWxpay = true;
        cb_ali_pay.setChecked(false);
        cb_wx_pay.setChecked(true);
    }

    public void next(View view){//下一步
        if(isWxpay){
            startActivity(new Intent(KeeperAddWithdrawTypeActivity.this,KeeperAddWxPayAccountActivity.class));
        }else{
            startActivity(new Intent(KeeperAddWithdrawTypeActivity.this,KeeperAddAliPayAccountActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(IS_ACCOUNT_ADD){
            // Cleared before finishing, so a later instance of this screen does not close itself
            // straight away on resume.
            IS_ACCOUNT_ADD = false;
            finish();
        }
    }
}
