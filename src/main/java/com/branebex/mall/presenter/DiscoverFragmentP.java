/*
 * Presenter for the discover page: one method loads the category list and the other loads one page
 * of items for a category. Both deliver a DiscoverBean to the same view callback, getDiscoverBean.
 * Each registers its subscriber with addSubscriber, fetches through Retrofit with the current
 * access token on the IO scheduler, and observes on the Android main thread. Because both results
 * share one callback and pass only the bean, the view cannot tell from the call alone which
 * request produced it.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.bean.DiscoverBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.DiscoverFragmentV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DiscoverFragmentP extends BasePresenter<DiscoverFragmentV> {

    public DiscoverFragmentP(Context context) {
        super(context);
    }

    /**
     * Loads the categories through getHomePageCates. In onNext the view is updated before the
     * dialog is cancelled, which is the reverse of the order on the error path.
     */
    public void loadDiscovePageCates(boolean isShowDialog) {
        if (isShowDialog) showDialog();

        Subscriber<DiscoverBean> subscriber = new Subscriber<DiscoverBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
                if (isShowDialog) cancelDialog();
            }

            @Override
            public void onNext(DiscoverBean discoverBean) {
                getMvpView().getDiscoverBean(discoverBean);
                if (isShowDialog) cancelDialog();
            }
        };
        addSubscriber(subscriber);

        RetrofitInit.getApi()
                .getHomePageCates(SPHelper.getAccess_token())
                .map(new Func1<DiscoverBean, DiscoverBean>() {
                    @Override
                    public DiscoverBean call(DiscoverBean discoverBean) {
                        return discoverBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Loads one page for category cate. offset and limit are sent as given, so paging arithmetic
     * stays with the caller.
     */
    public void loadDiscovePageData(String offset, String limit, String cate, boolean isShowDialog) {
        if (isShowDialog) showDialog();

        Subscriber<DiscoverBean> subscriber = new Subscriber<DiscoverBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
                if (isShowDialog) cancelDialog();
            }

            @Override
            public void onNext(DiscoverBean discoverBean) {
                getMvpView().getDiscoverBean(discoverBean);
                if (isShowDialog) cancelDialog();
            }
        };
        addSubscriber(subscriber);

        // Requests through getHomePageData with the access token; onNext reaches getDiscoverBean,
        // the same callback that loadDiscovePageCates uses.
        RetrofitInit.getApi()
                .getHomePageData(offset, limit, cate, SPHelper.getAccess_token())
                .map(new Func1<DiscoverBean, DiscoverBean>() {
                    @Override
                    public DiscoverBean call(DiscoverBean discoverBean) {
                        return discoverBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
