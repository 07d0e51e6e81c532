/*
 * Presenter for the address-edit screen: it fetches one saved address by id and submits an address
 * built by the caller, sending each response to the attached view. Both methods follow the same
 * order: optionally show the dialog, build a subscriber, register it with addSubscriber, then
 * start the Retrofit call on the IO scheduler with results delivered on the Android main thread.
 * On success or failure the dialog is cancelled before the view is called.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.bean.AddressAddBean;
import com.branebex.mall.bean.AddressInfoBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.AddressAddActivityV;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddressAddActivityP extends BasePresenter<AddressAddActivityV> {

    public AddressAddActivityP(Context context) {
        super(context);
    }


    /**
     * Requests the address with this id, sending the access token that SPHelper holds when the
     * call is made; the single response goes to the view's getAddressInfo.
     */
    public void getAddressInfo(String id, boolean isShowDialog) {
        if (isShowDialog) showDialog();

        Subscriber<AddressInfoBean> subscriber = new Subscriber<AddressInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // cancelDialog runs here even when isShowDialog was false; the view gets the
                // exception text and a null tag.
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(AddressInfoBean addressAddBean) {
                cancelDialog();
                getMvpView().getAddressInfo(addressAddBean);
            }
        };

        // The subscriber is registered before subscribe starts the request.
        addSubscriber(subscriber);
        RetrofitInit.getApi()
                .getAddressInfo(id, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void addAddress(Map<String,String> queryMap, boolean isShowDialog) {
        if (isShowDialog) showDialog();

        Subscriber<AddressAddBean> subscriber = new Subscriber<AddressAddBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(AddressAddBean addressAddBean) {
                cancelDialog();
                getMvpView().addAddress(addressAddBean);
            }
        };

        addSubscriber(subscriber);
        // queryMap goes to addAddress exactly as the caller built it, and no access token is added
        // here, unlike getAddressInfo.
        RetrofitInit.getApi()
                .addAddress(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
