/*
 * Presenter for an orders screen that fetches a page of orders, starts payment for an order and
 * asks to buy an order again. Each method may first show a loading dialog, then builds a one-shot
 * Subscriber and passes it to addSubscriber. It then runs the API call on the RxJava io scheduler
 * and receives the result on the Android main thread. Success goes to the matching method on the
 * view from getMvpView, and failure goes to the view's onError with the exception's toString text
 * and a null second argument.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.bean.BuyAgainBean;
import com.branebex.mall.bean.OrderBean;
import com.branebex.mall.bean.PayOrderBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.OrderActivityV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderActivityP extends BasePresenter<OrderActivityV> {

    public OrderActivityP(Context context) {
        super(context);
    }

    /**
     * offset, limit and orderStatus are forwarded as given, with the stored access token, to the
     * API's getOrderList; orderStatus is used only in the request.
     */
    public void getOrderList(String offset, String limit, final String orderStatus, boolean showProgress) {
        if (showProgress) {
            showDialog();
        }
        Subscriber<OrderBean> errorViewSubscriber = new Subscriber<OrderBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // cancelDialog runs on both the error and the success path even when showProgress
                // was false, and the dialog is closed before the view is told.
                cancelDialog();
                getMvpView().onError(e.toString(), null);

            }

            @Override
            public void onNext(OrderBean orderBean) {
                cancelDialog();
                getMvpView().getOrderList(orderBean);
            }
        };
        addSubscriber(errorViewSubscriber);
        // subscribeOn(io) keeps the network work off the UI thread, and observeOn(mainThread) lets
        // onNext and onError touch the view.
        RetrofitInit.getApi().getOrderList(offset,limit,orderStatus, SPHelper.getAccess_token())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(errorViewSubscriber);
    }

    //调用支付
    public void payOrder(final String orderSn, final String payment_code, boolean isShowLoading) {
        if (isShowLoading){//是否显示加载框
            showDialog();
        }
        Subscriber<PayOrderBean> errorViewSubscriber = new Subscriber<PayOrderBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);

            }

            @Override
            public void onNext(PayOrderBean payOrderBean) {
                cancelDialog();//关闭进度条
                // payment_code is passed back to the view along with the reply, so the view
                // receives the same code that was sent.
                getMvpView().payOrder(payOrderBean,payment_code);//请求成功 ，返回数据
            }
        };
        addSubscriber(errorViewSubscriber);//添加请求队列
        RetrofitInit.getApi().payOrder(orderSn, payment_code, SPHelper.getAccess_token()).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(errorViewSubscriber);

    }
    /**
     * 重新购买
     * @param orderSn
     * @param isShowLoading 是否显示加载
     */
    public void buyOrderAgain(final String orderSn,boolean isShowLoading){
        if(isShowLoading)
            showDialog();
        Subscriber<BuyAgainBean> errorViewSubscriber = new Subscriber<BuyAgainBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);

            }

            @Override
            public void onNext(BuyAgainBean buyAgainBean) {
                cancelDialog();//关闭进度条
                // The second argument to the view's buyOrderAgain is always null here.
                getMvpView().buyOrderAgain(buyAgainBean,null);//请求成功 ，返回数据
            }
        };
        addSubscriber(errorViewSubscriber);//添加请求队列
        RetrofitInit.getApi().getBuyOrderAgain(orderSn,SPHelper.getAccess_token())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(errorViewSubscriber);
    }
}
