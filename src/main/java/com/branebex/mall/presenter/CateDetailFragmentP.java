package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.bean.CategoryInfoNewBean;
import com.branebex.mall.bean.CategoryNewBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.view.CateDetailFragmentV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CateDetailFragmentP extends BasePresenter<CateDetailFragmentV> {

    public CateDetailFragmentP(Context context) {
        super(context);
    }

    /**
     * Loads the category info of id. type is final so the subscriber can return it
     * with the result, which lets the view match each response to the type that requested it.
     */
    public void getCate(final int type, String id, boolean isShowDialog) {
        if (isShowDialog) showDialog();
        Subscriber<CategoryInfoNewBean> subscriber = new Subscriber<CategoryInfoNewBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
                // The view handles the error first. The dialog is cancelled only if this call
                // showed it.
                if (isShowDialog) cancelDialog();
            }

            @Override
            public void onNext(CategoryInfoNewBean categoryBean) {
                getMvpView().getCateInfoNewData(categoryBean, type);
                if (isShowDialog) cancelDialog();
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi()
                .postCategoryInfoNewBean("10", "0", String.valueOf(type), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same flow without an id. It uses a different endpoint and bean type, and results go to
     * getCateData instead of getCateInfoNewData.
     */
    public void getCate(final int type, boolean isShowDialog) {
        if (isShowDialog) showDialog();
        Subscriber<CategoryNewBean> subscriber = new Subscriber<CategoryNewBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
                if (isShowDialog) cancelDialog();
            }

            @Override
            public void onNext(CategoryNewBean categoryNewBean) {
                getMvpView().getCateData(categoryNewBean, type);
                if (isShowDialog) cancelDialog();
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi()
                .postCategoryNewBean("10", "0", String.valueOf(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
