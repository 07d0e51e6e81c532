/*
 * Presenter that loads wallet records with the stored access token, the fixed value 10 and the
 * given offset. On the main thread it sends the view either the data or an error message.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.bean.ResponseBean;
import com.branebex.mall.bean.WalletBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.WalletV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WalletP extends BasePresenter<WalletV> {


    public WalletP(Context context) {
        super(context);
    }

    public void loadWalletData(int offset) {
        Subscriber<ResponseBean<WalletBean>> subscriber = new Subscriber<ResponseBean<WalletBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.getMessage(), null);
            }

            @Override
            public void onNext(ResponseBean<WalletBean> walletBeenResponse) {
                // A reply that arrives but is not marked successful still counts as an error. Its
                // message is read from data.msg, so data must be present in that case.
                if (walletBeenResponse.isSuccess()) {
                    getMvpView().loadSuccess(walletBeenResponse.data);
                } else {
                    getMvpView().onError(walletBeenResponse.data.msg, null);
                }
            }
        };
        addSubscriber(subscriber);
        RetrofitInit.getApi()
                .getWallet(SPHelper.getAccess_token(), 10, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
