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
     * Loads category info filtered by keyword. categoryId is final so the subscriber can return it
     * with the result, which lets the view match each response to the category that requested it.
     */
    public void getCate(final int categoryId, String keyword, boolean isShowDialog) {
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
                getMvpView().getCateInfoNewData(categoryBean, categoryId);
                if (isShowDialog) cancelDialog();
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi()
                .postCategoryInfoNewBean("10", "0", String.valueOf(categoryId), keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same flow without a keyword. It uses a different endpoint and bean type, and results go to
     * getCateData instead of getCateInfoNewData.
     */
    public void getCate(final int categoryId, boolean isShowDialog) {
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
                getMvpView().getCateData(categoryNewBean, categoryId);
                if (isShowDialog) cancelDialog();
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi()
                .postCategoryNewBean("10", "0", String.valueOf(categoryId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
