/*
 * Loads the details of a bonus and donates it to another user by mobile number, reporting each
 * result to a HongBaoDetailsActivityV. Both methods build a Subscriber, register it with
 * addSubscriber, and start the Retrofit request on the io scheduler with results observed on the
 * main thread. Each method opens a progress dialog when show is true. Each one cancels the dialog
 * in both onNext and onError before calling the view.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.bean.BonusDetilBean;
import com.branebex.mall.bean.DonationBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.HongBaoDetailsActivityV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HongBaoDetailActivityP extends BasePresenter<HongBaoDetailsActivityV> {
    public HongBaoDetailActivityP(Context context) {
        super(context);
    }

    /**
     * url and bonus_id are forwarded unchanged as the first two request arguments. The
     * BonusDetilBean result goes to the view's getHongBaoTetails.
     */
    public void getHongBaoDetails(String url, String bonus_id, boolean show) {
        if (show)
            showDialog();
        Subscriber<BonusDetilBean> bootBeanSubscriber = new Subscriber<BonusDetilBean>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }
            @Override
            public void onNext(BonusDetilBean bootBean) {
                cancelDialog();
                getMvpView().getHongBaoTetails(bootBean);
            }
        };
        addSubscriber(bootBeanSubscriber);
        // The token goes last here. postDonationBean below takes it before mobileNumber.
        RetrofitInit.getApi().getHongBaoTetails(url, bonus_id, SPHelper.getAccess_token()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(bootBeanSubscriber);
    }
    /**
     * Sends the bonus identified by bonus_id to mobileNumber and passes the DonationBean to the
     * view's donateFriends. With show false no dialog opens, though cancelDialog still runs when
     * the request ends.
     */
    public void donateFriends(String bonus_id, String mobileNumber, boolean show) {
        if (show)
            showDialog();
        Subscriber<DonationBean> bootBeanSubscriber = new Subscriber<DonationBean>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }
            @Override
            public void onNext(DonationBean bootBean) {
                cancelDialog();
                getMvpView().donateFriends(bootBean);
            }
        };
        addSubscriber(bootBeanSubscriber);
        // The argument order is bonus_id, token, mobileNumber, unlike the detail request above.
        RetrofitInit.getApi().postDonationBean(bonus_id, SPHelper.getAccess_token(), mobileNumber).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(bootBeanSubscriber);
    }
}
