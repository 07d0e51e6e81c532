/*
 * Screen where the user enters a pickup password in a GridPasswordView. initView() scales the
 * header, the OK button and the input box with AdapterUtils from the width scale stored in
 * SPHelper. Pressing OK with an empty entry shows a prompt. Otherwise only a flag that a password
 * was set is saved, result code 100 is returned and the screen closes.
 */
package com.branebex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 提货密码输入界面
 */
public class FetchPwdSettingEditActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private GridPasswordView gpv_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_password_setting_edit);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView(){
        /**布局顶部填充图填充*/
        LinearLayout layout_bg = (LinearLayout) findViewById(R.id.layout_bg);
        // AdapterUtils.getImageHeight takes the stored width scale and a base height (378 here, 80
        // for the button and the input box). The float result is cast to int, dropping any
        // fraction.
        float layout_bg_rate  = (float) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 378);
        ViewGroup.LayoutParams layout_bg_params = layout_bg.getLayoutParams();
        layout_bg_params.height = (int) (layout_bg_rate);

        Button btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        /**自适应*/
        float bt_ok_rate = (float) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 80);
        ViewGroup.LayoutParams bt_ok_params = btn_ok.getLayoutParams();
        bt_ok_params.height = (int) (bt_ok_rate);

        gpv_password = (GridPasswordView) findViewById(R.id.gpv_password);
        /**输入框布局自适应*/
        float rate_inputplace = (float) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 80);
        ViewGroup.LayoutParams layout_params_inputplace = gpv_password.getLayoutParams();
        layout_params_inputplace.height = (int) (rate_inputplace);
    }

     @Override
    public void onClick(View view) {
         switch (view.getId()){
             case R.id.btn_ok:
                 // Only emptiness is checked; the typed digits are not stored or sent anywhere in
                 // this class.
                 if (TextUtils.isEmpty(gpv_password.getPassWord())){
                     ToastUtils.makeText(FetchPwdSettingEditActivity.this, getResources().getString(R.string.str_fetch_password_input)).show();
                 }else {
                     ToastUtils.makeText(FetchPwdSettingEditActivity.this,getResources().getString(R.string.str_fetch_password_set_success)).show();
                     SPHelper.setHasSetFetchPwd(true);
                     // Returns result code 100 to the activity that started this one for a result,
                     // alongside the flag saved in SPHelper.
                     this.setResult(100);
                     finish();
                     overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                 }
                 break;
                default:
                     break;
          }     
     }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // A result for request code 100 from an activity started by this one also closes this
        // screen.
        if (requestCode == 100){
            finish();
        }
    }
}
