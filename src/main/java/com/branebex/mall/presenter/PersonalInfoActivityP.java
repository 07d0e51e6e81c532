/*
 * Presenter for editing a user's profile: it changes sex and name, loads the profile and binds a
 * third-party account. Each method creates its own Subscriber, registers it with addSubscriber,
 * then subscribes it to a Retrofit observable that runs on the io scheduler and reports on the
 * main thread. None of these calls shows a loading dialog. Both modify methods post to the same
 * postModifyPersonInfo endpoint with a key and a new value, and differ only in which view callback
 * receives the OtherLoginBean.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.bean.OtherLoginBean;
import com.branebex.mall.bean.UserInfoBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.PersonalInfoActivityV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalInfoActivityP extends BasePresenter<PersonalInfoActivityV> {

    public PersonalInfoActivityP(Context context) {
        super(context);
    }

    /**
     * Only sex is sent; sexModify is not sent and is handed to modifySexResult together with the
     * reply.
     */
    public void modifySex(String key, String sex, final String sexModify){
        Subscriber<OtherLoginBean> errorViewSubscriber = new Subscriber<OtherLoginBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures from every method here arrive at the same onError with a null second
                // argument, so that call alone does not say which request failed.
                getMvpView().onError(e.toString(),null);
            }

            @Override
            public void onNext(OtherLoginBean otherLoginBean) {
                getMvpView().modifySexResult(otherLoginBean, sexModify);
            }
        };
        addSubscriber(errorViewSubscriber);
        RetrofitInit.getApi().postModifyPersonInfo(key, sex, SPHelper.getAccess_token())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(errorViewSubscriber);
    }

    /**
     * userName is sent as the value for key, and the view gets only the reply.
     */
    public void modifyName(String key, String userName){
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
                getMvpView().modifyNameResult(otherLoginBean);
            }
        };
        addSubscriber(errorViewSubscriber);
        RetrofitInit.getApi().postModifyPersonInfo(key, userName, SPHelper.getAccess_token())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(errorViewSubscriber);
    }

    /**
     * Loads the profile with only the stored access token; the UserInfoBean goes to the view's
     * getProfileInfo.
     */
    public void getProfileInfo(){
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
                getMvpView().getProfileInfo(userInfoBean);
            }
        };
        addSubscriber(errorViewSubscriber);
        RetrofitInit.getApi().postUserProfile(SPHelper.getAccess_token())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(errorViewSubscriber);
    }




    /**
     * type and data are forwarded as given, and the access token is added from SPHelper.
     */
    public void bindThirdAccount(String type, String data){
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
                getMvpView().bindThirdAccount(otherLoginBean);
            }
        };
        addSubscriber(errorViewSubscriber);
        RetrofitInit.getApi().bindThirdAccount(type, data, SPHelper.getAccess_token())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(errorViewSubscriber);
    }
}
