/*
 * Presenter for phone-number screens: it changes the phone of the signed-in user, binds a phone
 * with a login code, sends a verification code and reloads the user profile. Each method builds a
 * Subscriber, registers it through addSubscriber and subscribes it to an API observable on the io
 * scheduler, with delivery on the main thread. Only changePhoneNumber and getUserProfile attach
 * the stored access token. bindPhoneNumber sends login_code, phone and yzm, and sendVerifyCode
 * passes null as its third argument. No method here shows a loading dialog.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.bean.OtherLoginBean;
import com.branebex.mall.bean.UserInfoBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.PersonalModifyPhoneActivtyV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalModifyPhoneActivtyP extends BasePresenter<PersonalModifyPhoneActivtyV> {

    public PersonalModifyPhoneActivtyP(Context context) {
        super(context);
    }

    /**
     * phone and code are sent together with the stored access token, so the request is tied to the
     * account already signed in.
     */
    public void changePhoneNumber(String phone, String code){
        Subscriber<OtherLoginBean> errorViewSubscriber = new Subscriber<OtherLoginBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // All four methods report failures through the view's onError with a null second
                // argument and the exception's toString text.
                getMvpView().onError(e.toString(),null);
            }

            @Override
            public void onNext(OtherLoginBean otherLoginBean) {
                getMvpView().changePhoneNumber(otherLoginBean);
            }
        };
        addSubscriber(errorViewSubscriber);
        RetrofitInit.getApi().changePhoneNumber( phone,  code, SPHelper.getAccess_token())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(errorViewSubscriber);
    }

    /**
     * No stored access token is read here, so this call does not depend on SPHelper.
     */
    public void bindPhoneNumber(String login_code, String phone, String yzm){
        Subscriber<OtherLoginBean> errorViewSubscriber = new Subscriber<OtherLoginBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(),null);
            }

            @Override
            public void onNext(OtherLoginBean otherLoginBean) {
                getMvpView().bindPhoneNumber(otherLoginBean);
            }
        };
        addSubscriber(errorViewSubscriber);
        // The three arguments are forwarded in the order login_code, phone, yzm, with nothing
        // added from SPHelper.
        RetrofitInit.getApi().bindPhoneNumber( login_code,  phone, yzm)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(errorViewSubscriber);
    }

    public void sendVerifyCode(String phone, String type) {
        Subscriber<OtherLoginBean> errorViewSubscriber = new Subscriber<OtherLoginBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(),null);
            }

            @Override
            public void onNext(OtherLoginBean otherLoginBean) {
                getMvpView().sendVerifyCode(otherLoginBean);
            }
        };
        addSubscriber(errorViewSubscriber);
        // The third argument is the literal null, so this request goes out without SPHelper's
        // access token.
        RetrofitInit.getApi().sendVerifyCode(phone,type,null)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(errorViewSubscriber);
    }

    /**
     * Sends the same postUserProfile request as PersonalInfoActivityP.getProfileInfo, but the
     * result is reported to getUserProfile here.
     */
    public void getUserProfile(){
        Subscriber<UserInfoBean> errorViewSubscriber = new Subscriber<UserInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(),null);
            }

            @Override
            public void onNext(UserInfoBean userInfoBean) {
                getMvpView().getUserProfile(userInfoBean);
            }
        };
        addSubscriber(errorViewSubscriber);
        RetrofitInit.getApi().postUserProfile(SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(errorViewSubscriber);
    }

}
