/*
 * Presenter for an earnings screen that loads an income and expense list, a list of income still
 * pending, and an income summary. Each load builds a Subscriber, registers it with addSubscriber
 * and subscribes it to an API observable on the io scheduler, with results on the main thread. The
 * two list loads pass their type string back to the view with both results and errors, while the
 * summary load passes null on error. The class also implements Retrofit's Callback: its onResponse
 * only logs the body, and its onFailure does nothing.
 */
package com.branebex.mall.presenter;

import android.content.Context;
import android.util.Log;

import com.branebex.mall.bean.ProfitIncomBean;
import com.branebex.mall.bean.ProfitSummaryBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.ProfileActivityV;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileActivityP extends BasePresenter<ProfileActivityV> implements Callback<Object> {

    public ProfileActivityP(Context context) {
        super(context);
    }

    //获得收支列表
    public void loadIncomeAndOut(String offset,String limit, final String type) {
        // type is echoed to the view on both success and error, so a reply can be matched to
        // the list it was requested for.
        Subscriber<ProfitIncomBean> errorViewSubscriberIn = new Subscriber<ProfitIncomBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Unlike most presenters here, the second argument carries type instead of
                // null.
                getMvpView().onError(e.toString(),type);
            }

            @Override
            public void onNext(ProfitIncomBean bean) {
                getMvpView().getIncomeAndOut(bean,type);
            }
        };
        addSubscriber(errorViewSubscriberIn);
        // The request carries offset, limit, type and the stored access token, and the result goes
        // to getIncomeAndOut with the same type.
        RetrofitInit.getApi().getMyIncomeOut(offset,limit,type, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(errorViewSubscriberIn);
    }

    //获取待入账收入的列表
    public void loadWILLIncome(String offset,String limit, final String type){
        Subscriber<ProfitIncomBean> errorViewSubscriber = new Subscriber<ProfitIncomBean>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {

                getMvpView().onError(e.toString(),type);
            }
            @Override
            public void onNext(ProfitIncomBean bean) {
                getMvpView().getWillIncome(bean,type);
            }
        };
        addSubscriber(errorViewSubscriber);
        // Takes the same offset, limit and type as getMyIncomeOut, but the results go to
        // getWillIncome.
        RetrofitInit.getApi().getMyWILLIncome(offset,limit,type, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(errorViewSubscriber);
    }

    /**
     * Takes no paging values or type and asks only for totals; its error path passes null as the
     * second argument to onError.
     */
    public void loadIncomeAll() {
        Subscriber<ProfitSummaryBean> errorViewSubscriberIn = new Subscriber<ProfitSummaryBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(),null);
            }

            @Override
            public void onNext(ProfitSummaryBean bean) {
                getMvpView().getIncomeAll(bean);
            }
        };
        addSubscriber(errorViewSubscriberIn);
        RetrofitInit.getApi().getMyIncomeAll(SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(errorViewSubscriberIn);
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        // String.valueOf keeps a null body from throwing and logs the text null instead.
        Log.d("ProfileActivityP", "onResponse---" + String.valueOf(response.body()));
    }

    /**
     * Empty, so a failed Call delivered here is dropped without telling the view.
     */
    @Override
    public void onFailure(Call<Object> call, Throwable t) {

    }
}
