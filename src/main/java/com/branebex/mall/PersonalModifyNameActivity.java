/*
 * Lets the user change their nickname and sends it to the server. The save button is enabled only
 * while the text, with spaces removed by ContentUtil.deleteSpace, is not empty. A tap trims the
 * text and posts it through the Retrofit API on an IO thread, with the result delivered on the
 * main thread. On ret 0 it records the event, returns the name to the caller and closes with a
 * slide animation; other codes or errors show a toast. The pending request is unsubscribed in
 * onDestroy.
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

import com.branebex.mall.bean.OtherLoginBean;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalModifyNameActivity extends BaseAppCompatActivity implements View.OnClickListener{


    private EditText edit_user_name;
    private Button btn_save;
    /**
     * Held so onDestroy can cancel a request still in flight.
     */
    private Subscription modifySubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        init();
    }
    private void init(){
        setContentView(R.layout.view_modify_name);

        //名字修改view
        initPersonalModifyNameView();

    }

    /**
     * 名字修改view
     */
    private void initPersonalModifyNameView(){
        edit_user_name = (EditText) findViewById(R.id.edit_user_name);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);


        edit_user_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The space-stripped text is used only for this length test; the text sent is the
                // field's own text, trimmed in onClick.
                String textName = ContentUtil.deleteSpace(s.toString());

                if (textName.length() > 0) {
                    btn_save.setEnabled(true);
                } else {
                    btn_save.setEnabled(false);
                }


            }
        });



    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_save:
                // Trimmed here because the watcher's check does not change the field, and a
                // whitespace-only name still gets the prompt toast instead of a request.
                String userName=edit_user_name.getText().toString().trim();
                if(TextUtils.isEmpty(userName))
                    ToastUtils.makeText(PersonalModifyNameActivity.this,"请输入你的昵称").show();
                else
                    confirmModifyNickName(userName);
                break;
        }
    }

    //服务器确认修改名字
    private void confirmModifyNickName(final String userName){

        // Posts the field name nickname with the new value and access token; network work runs on
        // Schedulers.io and callbacks on the main thread so they can touch views and toasts.
        modifySubscription = RetrofitInit.getApi().postModifyPersonInfo("nickname",userName,SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OtherLoginBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parsing failure shows a generic failure toast
                        // ("modification failed") and keeps the screen open for another try.
                        ToastUtils.makeText(PersonalModifyNameActivity.this,"修改失败").show();
                    }

                    @Override
                    public void onNext(OtherLoginBean loginBean) {
                        // A null bean is ignored with no toast and the screen stays open.
                        if(null!=loginBean){
                            int ret=loginBean.getRet();
                            if(0==ret){
                                //记录点击
                                IncidentRecordUtils.recordIncidentNew(PersonalModifyNameActivity.this,"2","22.1.1");
                                ToastUtils.makeText(PersonalModifyNameActivity.this,"修改成功").show();
                                Intent data=new Intent();
                                // Carries the trimmed userName that was sent.
                                data.putExtra("username",userName);
                                // Result code 0 equals Activity.RESULT_CANCELED, so the caller
                                // must read the username extra rather than rely on the code.
                                setResult(0,data);
                                finish();
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            }else{
                                // Non-zero ret codes are turned into toast text by ErrorCode.msg.
                                ToastUtils.makeText(PersonalModifyNameActivity.this, ErrorCode.msg(ret)).show();
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back key: close with the slide-out animation
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first press is handled here, since auto-repeats have a repeat count above
            // 0; returning true stops the default back handling.
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first stops onNext from calling setResult or finish on a destroyed screen.
        if (modifySubscription != null && !modifySubscription.isUnsubscribed()) {
            modifySubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
