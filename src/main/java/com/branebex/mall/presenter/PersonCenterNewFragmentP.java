/*
 * Fetches the personal center data for the stored access token and hands it to the view, with an
 * optional loading dialog.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.bean.PersonalCenterBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.PersonCenterNewFragmentV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonCenterNewFragmentP extends BasePresenter<PersonCenterNewFragmentV> {

    public PersonCenterNewFragmentP(Context context) {
        super(context);
    }

    /**
     * isShowDialog is final so the anonymous Subscriber can read it later to decide whether to
     * close the dialog.
     */
    public void getPesonalMenu(final boolean isShowDialog) {
        if (isShowDialog) {
            showDialog();
        }
        Subscriber<PersonalCenterBean> errorViewSubscriber = new Subscriber<PersonalCenterBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The view is notified first and the dialog is closed after, and only when this
                // call opened it; errors carry a null second argument.
                getMvpView().onError(e.toString(), null);
                if (isShowDialog) {
                    cancelDialog();
                }
            }

            @Override
            public void onNext(PersonalCenterBean personalCenterBean) {
                getMvpView().getPesonalMenu(personalCenterBean);
                if (isShowDialog) {
                    cancelDialog();
                }
            }
        };
        addSubscriber(errorViewSubscriber);
        RetrofitInit.getApi().getPersonCenterInfo(SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(errorViewSubscriber);
    }
}
