/*
 * Runs the screen where a user either binds a phone number or changes the bound one, confirming it
 * with an SMS verification code. The launching Intent's "type" picks the mode, and init then
 * creates the presenter and wires the input views. Text watchers enable the send-code and save
 * buttons only when the input is complete. The presenter sends the requests and answers through
 * the view callbacks near the end. In bind mode a success stores the new token and site id,
 * fetches the profile, and then returns to MainActivity. In change mode a success simply closes
 * the screen.
 */
package com.branebex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branebex.mall.baseview.TitleBarView;
import com.branebex.mall.bean.OtherLoginBean;
import com.branebex.mall.bean.OtherLoginInfoBean;
import com.branebex.mall.bean.UserInfoBean;
import com.branebex.mall.presenter.PersonalModifyPhoneActivtyP;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.TimeCount2;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.view.PersonalModifyPhoneActivtyV;

/**
 * 用户手机号管理页面
 */
public class PersonalModifyPhoneNumActivity extends BaseAppCompatActivity implements View.OnClickListener, TitleBarView.OnClickTitleListener ,PersonalModifyPhoneActivtyV  {

    /**
     * Sent only with the bind request; both this and type stay null when the Intent has no extras.
     */
    private String login_code;
    /**
     * Decides the mode in init and is also passed unchanged with each send-code request.
     */
    private String type;
    /**
     * Set once in init from type; selects the bind or change request, the analytics ids and what
     * happens after a successful result.
     */
    private boolean isBindMobile;
    private Button btn_save;
    private EditText edit_user_phone_num,edit_verify_code;
    private TextView btn_verify_code,text_send_again;
    /**
     * Started only when the server confirms that a code was sent, not when the button is tapped.
     */
    private TimeCount2 timeCount; //验证码计时控制器
    private PersonalModifyPhoneActivtyP personalModifyPhoneActivtyP ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent().getExtras()!=null){
            login_code = getIntent().getExtras().getString("login_code");
            type = getIntent().getExtras().getString("type");
        }
        init();
    }

    private void init() {
        setContentView(R.layout.view_modify_phone_num);
        // Only "2" means bind; any other value means change. setContentView must come first so
        // that btn_save can be found in the else branch.
        if(type.equals("2")){
            getSupportActionBar().setTitle(R.string.binding_phone_num);
            IncidentRecordUtils.recordIncidentNew(this,"1","4");
            //绑定手机号
            isBindMobile = true;
        }else{
            getSupportActionBar().setTitle(R.string.modify_phone_num);//修改手机号
            ((Button)findViewById(R.id.btn_save)).setText(R.string.modify_phone_num);
            isBindMobile = false;
            IncidentRecordUtils.recordIncidentNew(this,"1","23");
        }
        // The presenter is attached here, before any click can issue a request, so that its
        // results call back into this activity.
        personalModifyPhoneActivtyP = new PersonalModifyPhoneActivtyP(this);
        personalModifyPhoneActivtyP.attachView(this);
        initPersonalModifyPhoneNumView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the attachment made in init; the null check covers an activity destroyed before
        // init ran.
        if (personalModifyPhoneActivtyP != null)
            personalModifyPhoneActivtyP.detachView();
    }

    @Override
    public void onLeftButtonClick() {
        // Closes with the same right-slide animation as the back key.
        finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }

    @Override
    public void onRightButtonClick() {
    }

    @Override
    public void onError(String errorCode, String errorMessage) {

    }

    /**
     * 初始化电话号码设置相关view
     */
    private void initPersonalModifyPhoneNumView( ) {
        text_send_again =(TextView)findViewById(R.id.text_send_again);
        edit_user_phone_num = (EditText)findViewById(R.id.edit_user_phone_num);

        btn_save = (Button)findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        edit_verify_code = (EditText)findViewById(R.id.edit_verify_code);
        btn_verify_code = (TextView) findViewById(R.id.btn_verify_code);

        // Given a 60 000 ms total, a 1 000 ms step and the two views it drives; see
        // sendVerifyCode(OtherLoginBean) for when it starts.
        timeCount = new TimeCount2(this, 1000 * 60, 1000, btn_verify_code,text_send_again);

        edit_user_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Spaces are removed before counting, so "138 0013 8000" counts as 11 characters
                // and enables the send-code button. Save also needs a code, and any other length
                // disables both buttons.
                if (ContentUtil.deleteSpace(editable.toString()).length() == 11) {
                    btn_verify_code.setEnabled(true);
                    if(ContentUtil.deleteSpace(edit_verify_code.getText().toString()).length() > 0){
                        btn_save.setEnabled(true);
                    }else {
                        btn_save.setEnabled(false);
                    }
                } else {
                    btn_save.setEnabled(false);
                    btn_verify_code.setEnabled(false);
                }
            }
        });

        edit_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This mirrors the phone watcher, and both watchers are needed because either
                // field may be edited last. A code made only of spaces trims to empty and keeps
                // save disabled.
                if (editable.toString().trim().length() > 0) {
                    if (ContentUtil.deleteSpace(edit_user_phone_num.getText().toString()).length() == 11) {
                        btn_save.setEnabled(true);
                    } else {
                        btn_save.setEnabled(false);
                    }
                } else {
                    btn_save.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_save:
                // Only emptiness is checked here, and the number is sent with spaces
                // removed. The 11-digit rule comes only from the watchers disabling the button.
                String phoneNum = ContentUtil.deleteSpace(edit_user_phone_num.getText().toString());
                String verifyCode = edit_verify_code.getText().toString();
                if(TextUtils.isEmpty(phoneNum)){
                    ToastUtils.makeText(PersonalModifyPhoneNumActivity.this,"请输入绑定手机号码").show();
                    return;
                }
                if(TextUtils.isEmpty(verifyCode)){
                    ToastUtils.makeText(PersonalModifyPhoneNumActivity.this,"请输入手机短信验证码").show();
                    return;
                }
                //调用绑定或修改手机号api
                if(isBindMobile){
                    mobileBinding(login_code,phoneNum,verifyCode);
                }else{
                    mobileChange(phoneNum,verifyCode);
                }

                break;
        }
    }

    /**
     * 绑定手机号
     * @param login_code
     * @param phoneNum
     * @param verifyCode
     */
    private void mobileBinding(String login_code, String phoneNum,String verifyCode) {
        // login_code is forwarded as read from the extras.
        personalModifyPhoneActivtyP.bindPhoneNumber(login_code, phoneNum, verifyCode);
    }
    private void mobileChange(String phoneNum,String verifyCode){
        personalModifyPhoneActivtyP.changePhoneNumber(phoneNum, verifyCode);
        // The analytics event is recorded when the request is issued, before any result comes
        // back.
        IncidentRecordUtils.recordIncidentNew(this,"2","23.2.1");
    }
    /**
     * 登录后操作
     * @param beanLogin
     */
    private void optAfterLogined(OtherLoginInfoBean beanLogin){
        // Opens NicknameActivity, returns result code 100 to the caller and closes this screen.
        Intent intent = new Intent(PersonalModifyPhoneNumActivity.this,NicknameActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
        setResult(100);
        finish();
    }

    /**
     * 获取用户信息，并登录
     */
    private void getUserBaseInfo(){
       // The answer arrives asynchronously in getUserProfile(UserInfoBean).
       personalModifyPhoneActivtyP.getUserProfile();
    }

    /**
     * 发送验证码
     * @param view
     */
    public void sendVerifyCode(View view) {
        // Only emptiness is checked here; the 11-character rule comes from the watcher that
        // enables this button.
        String phoneNum = ContentUtil.deleteSpace(edit_user_phone_num.getText().toString());
        if(TextUtils.isEmpty(phoneNum)){
            ToastUtils.makeText(PersonalModifyPhoneNumActivity.this,"请输入绑定手机号码").show();
            return;
        }
        //调用接口发送验证码
        sendVerifyCodeConn(phoneNum,type);
    }

    /**
     * 发送验证码
     * @param phoneNum
     * @param type
     */
    private void sendVerifyCodeConn(String phoneNum,String type) {
        // The analytics id depends on the mode: 4.1.1 for binding and 23.1.1 for changing.
        personalModifyPhoneActivtyP.sendVerifyCode(phoneNum, type);
        if(isBindMobile){
            IncidentRecordUtils.recordIncidentNew(this, "2", "4.1.1");
        }else{
            IncidentRecordUtils.recordIncidentNew(this, "2", "23.1.1");
        }
    }

    /**
     * Activity返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key is handled, and returning true consumes it so
        // the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 将Activity状态保存
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Nothing extra is saved; login_code and type are read from the Intent again on
        // recreation.
        super.onSaveInstanceState(outState);
    }

    /**
     * 修改手机号码接口
     */
    @Override
    public void changePhoneNumber(OtherLoginBean otherLoginBean) {
        // Both callbacks share one handler, and isBindMobile decides what follows a success.
        bindPhoneResult(otherLoginBean);
    }

    /**
     * 绑定手机号码接口
     */
    @Override
    public void bindPhoneNumber(OtherLoginBean otherLoginBean) {
         bindPhoneResult(otherLoginBean);
    }

    /**
     * 绑定手机号码结果
     * @param otherLoginBean
     */
    private void bindPhoneResult(OtherLoginBean otherLoginBean){
        // A null response is ignored. A ret of 0 means success, and any other value shows the
        // server's message.
        if(otherLoginBean != null){
            if(otherLoginBean.getRet() == 0){
                ToastUtils.makeText(PersonalModifyPhoneNumActivity.this,"绑定手机号码成功").show();
                if(isBindMobile){
                    // The token and site id are stored before the profile request is issued.
                    SPHelper.setAccess_token(otherLoginBean.getData().getAccess_token());
                    SPHelper.setSite_id(otherLoginBean.getData().getSite_id());
                    getUserBaseInfo();
                }else{
                    finish();
                }
            }else{
                ToastUtils.makeText(PersonalModifyPhoneNumActivity.this,otherLoginBean.getData().getMsg()).show();
            }
        }
    }

    @Override
    public void sendVerifyCode(OtherLoginBean otherLoginBean) {
        if(otherLoginBean == null){
            return;
        }
        if(otherLoginBean.getRet() == 0){
            ToastUtils.makeText(PersonalModifyPhoneNumActivity.this,"验证码发送成功 ").show();
            // Once the server has accepted the send, the timer is started from here.
            timeCount.start();
        }else{
            ToastUtils.makeText(PersonalModifyPhoneNumActivity.this,otherLoginBean.getData().getMsg()).show();
        }
    }



    /**
     * 绑定手机号时，获取用户基本信息，跳转首页
     */
    @Override
    public void getUserProfile(UserInfoBean userInfoBean) {
        if(userInfoBean == null){
            return;
        }
        if(userInfoBean.getRet() == 0){
            // Every activity tracked by MyActivityManager is finished first, and then MainActivity
            // is opened.
            MyActivityManager.getInstance().finishAllActivity();
            Intent intent = new Intent(PersonalModifyPhoneNumActivity.this,MainActivity.class);
            startActivity(intent);
        }else{
            ToastUtils.makeText(this,userInfoBean.getData().getMsg()).show();
        }
    }
}
