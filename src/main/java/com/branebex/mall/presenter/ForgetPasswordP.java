/*
 * Presenter for resetting a password by phone: it requests a verification code and submits the new
 * password with that code, passing each response to the ForgetPasswordV view. sendLoginCode and
 * sendLoginCode2 call the same sendBindVerifyCode endpoint. The second adds a response-mapping
 * step and an error-resume step, and its NewSubscriber handles errors through an onError that
 * takes a Transformers.ApiException. All requests run on the IO scheduler and deliver to the
 * Android main thread, and the dialog is cancelled before the view is called.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.bean.BaseDataBean;
import com.branebex.mall.bean.BaseLatestBean;
import com.branebex.mall.bean.RegisterBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.retrofit.Transformers;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.ForgetPasswordV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPasswordP extends BasePresenter<ForgetPasswordV> {

    public ForgetPasswordP(Context context) {
        super(context);
    }

    /**
     * Sends the mobile number, the new password, the code and the current access token to
     * modifyPwbPhone. The subscriber is built inline in the subscribe call.
     */
    public void modifyPwdByPhone(String customer_mobile, String customer_pwd, String authCode, boolean isShowDialog) {
        if (isShowDialog) showDialog();

        RetrofitInit.getApi()
                .modifyPwbPhone(customer_mobile, customer_pwd, authCode, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseLatestBean<RegisterBean.RegisterDataBean>>() {

                    @Override
                    public void onError(Throwable e) {
                        cancelDialog();
                        getMvpView().onError(e.toString(), null);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(BaseLatestBean<RegisterBean.RegisterDataBean> registerDataBeanBaseLatestBean) {
                        cancelDialog();
                        getMvpView().modifyPwdByPhone(registerDataBeanBaseLatestBean);
                    }
                });


    }

    /**
     * Same code request as the bind screen's presenter makes. tag comes back through onError so
     * the view can tell which request failed.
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
        RetrofitInit.getApi()
                .sendBindVerifyCode(mobile, type, validateCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);


    }

    /**
     * Variant of sendLoginCode that maps the server response. Errors reach the protected
     * onError(Transformers.ApiException), which passes them to the view with tag and then calls
     * e.showError().
     */
    public void sendLoginCode2(String mobile, String type, String validateCode, boolean showDialog, final String tag) {
        if (showDialog) showDialog();

        NewSubscriber<BaseLatestBean<BaseDataBean>> subscriber = new NewSubscriber<BaseLatestBean<BaseDataBean>>() {

                    @Override
                    protected void onError(Transformers.ApiException e) {
                        cancelDialog();
                        getMvpView().onError(e.toString(), tag);
                        e.showError();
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
        // map and onErrorResumeNext come after observeOn, so both run on the main thread.
        // MapServerResponseFunc is applied to each response before it reaches the subscriber, and
        // OnErrorHttpResponseFunc supplies the replacement stream when the request or the mapping
        // fails.
        RetrofitInit.getApi()
                .sendBindVerifyCode(mobile, type, validateCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .map(new MapServerResponseFunc<>())
                .onErrorResumeNext(new OnErrorHttpResponseFunc())

                .subscribe(subscriber);


    }
}
