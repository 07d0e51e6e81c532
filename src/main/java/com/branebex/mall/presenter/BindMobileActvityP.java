/*
 * Presenter for binding a mobile number: it asks the server for a verification code and submits
 * the bind request, forwarding each server response to the BindMobilePhoneV view. Each call can
 * show a dialog, registers its subscriber through addSubscriber, runs the Retrofit request on the
 * IO scheduler and handles the result on the Android main thread. The dialog is cancelled before
 * the view is called.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.bean.BaseDataBean;
import com.branebex.mall.bean.BaseLatestBean;
import com.branebex.mall.bean.RegisterBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.BindMobilePhoneV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindMobileActvityP extends BasePresenter<BindMobilePhoneV> {

    public BindMobileActvityP(Context context) {
        super(context);
    }

    /**
     * Asks the server to send a code to mobile through sendBindVerifyCode, passing type and
     * validateCode unchanged. tag is final so the anonymous subscriber can hand it back in
     * onError, which lets the view tell this failure apart from others.
     */
    public void sendLoginCode(String mobile, String type, String validateCode, boolean showDialog, final String tag) {
        if (showDialog) showDialog();
        Subscriber<BaseLatestBean<BaseDataBean>> subscriber = new Subscriber<BaseLatestBean<BaseDataBean>>() {

                    @Override
                    public void onError(Throwable e) {
                        cancelDialog();
                        getMvpView().onError(e.toString(), tag);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(BaseLatestBean<BaseDataBean> baseDataBean) {
                        cancelDialog();
                        getMvpView().sendLoginCode(baseDataBean);
                    }
                };
        addSubscriber(subscriber);
        // No access token is sent for the code request, unlike doDynamicLogin.
        RetrofitInit.getApi()
                .sendBindVerifyCode(mobile, type, validateCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);


    }

    /**
     * Submits the bind with the received code, all the caller's fields and the current access
     * token. The view receives the RegisterBean through doDynamicLogin, and failures arrive with a
     * null tag.
     */
    public void doDynamicLogin(String customer_mobile, String code, String bind_type, String bind_id, String bind_hash,
                               String user_device, String tuiguangma, String password, boolean isShowDialog) {
        if (isShowDialog) showDialog();

        Subscriber<RegisterBean> subscriber = new Subscriber<RegisterBean>() {

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(RegisterBean registerBeanBaseLatestBean) {
                cancelDialog();
                getMvpView().doDynamicLogin(registerBeanBaseLatestBean);
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi()
                .bindMobile(customer_mobile, code, bind_type, bind_id, bind_hash, user_device, tuiguangma, password, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
