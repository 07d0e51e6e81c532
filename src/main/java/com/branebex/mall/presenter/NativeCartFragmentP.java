/*
 * Drives the native cart screen with four operations, each sending its result to a
 * NativeCartFragmentV: deleting cart lines, loading the cart, loading a paged EmptyCartBean list,
 * and checking out selected lines. Each method builds a Subscriber, registers it with
 * addSubscriber, and runs the Retrofit call on the io scheduler with callbacks on the main thread.
 * The delete and checkout methods call onErrorToast after notifying the view of an error. The two
 * loading methods take a TAG and touch the dialog only when isShowDialog is true.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.branebex.mall.bean.BaseRetBean;
import com.branebex.mall.bean.CartCheckoutBean;
import com.branebex.mall.bean.CartListBean;
import com.branebex.mall.bean.CheckoutItem;
import com.branebex.mall.bean.EmptyCartBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.NativeCartFragmentV;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NativeCartFragmentP extends BasePresenter<NativeCartFragmentV> {
    public NativeCartFragmentP(Context context) {
        super(context);
    }

    /**
     * The ids are sent as one JSON array string. For cartIds [3, 7], Gson produces "[3,7]", which
     * goes with the token to deleteCarts; an empty list yields "[]".
     */
    public void deleteCartsGoods(List<Integer> cartIds) {
        Subscriber<BaseRetBean> baseRetBeanSubscriber = new Subscriber<BaseRetBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(),null);
                onErrorToast();
            }

            @Override
            public void onNext(BaseRetBean baseRetBean) {
                getMvpView().deleteCartsGoods(baseRetBean);
            }
        };
        addSubscriber(baseRetBeanSubscriber);
        Gson gson = new Gson();
        String  str = gson.toJson(cartIds);
        RetrofitInit.getApi().deleteCarts(str, SPHelper.getAccess_token()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(baseRetBeanSubscriber);

    }

    /**
     * The dialog is cancelled only when this call opened it, so a call with isShowDialog false
     * leaves any other dialog alone. TAG goes back to the view with errors only.
     */
    public void getAllCartsGoods(boolean isShowDialog, String TAG) {
        if (isShowDialog)
            showDialog();
        Subscriber<CartListBean> cartListBeanSubscriber = new Subscriber<CartListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), TAG);
                if (isShowDialog)
                    cancelDialog();
            }

            @Override
            public void onNext(CartListBean cartListBean) {
                getMvpView().getAllCartsGoods(cartListBean);
                if (isShowDialog)
                    cancelDialog();
            }
        };
        addSubscriber(cartListBeanSubscriber);
        RetrofitInit.getApi().getAllCartsGoods(SPHelper.getAccess_token()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(cartListBeanSubscriber);

    }

    /**
     * TAG is returned to the view with both the EmptyCartBean and any error, so the view can match
     * each reply to its request.
     */
    public void getEmptyCartsGoods(int limit, int offset, String TAG, boolean isShowDialog) {
        if (isShowDialog)
            showDialog();
        Subscriber<EmptyCartBean> emptyCartBeanSubscriber = new Subscriber<EmptyCartBean>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), TAG);
                if (isShowDialog)
                    cancelDialog();
            }
            @Override
            public void onNext(EmptyCartBean emptyCartBean) {
                getMvpView().getEmptyCart(emptyCartBean, TAG);
                if (isShowDialog)
                    cancelDialog();
            }
        };
        addSubscriber(emptyCartBeanSubscriber);
        // offset is passed before limit, and both are turned into strings. For example, limit 10
        // with offset 20 sends "20" then "10".
        RetrofitInit.getApi().getEmptyCartsGoods(String.valueOf(offset), String.valueOf(limit),
                SPHelper.getAccess_token()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(emptyCartBeanSubscriber);
    }

    /**
     * Sends one form map instead of separate parameters. The map holds the token, type "cart", and
     * three indexed entries per item.
     */
    public void checkoutCartsGoods(List<CheckoutItem> checkoutItems) {
        Subscriber<CartCheckoutBean> cartCheckoutBeanSubscriber = new Subscriber<CartCheckoutBean>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
                onErrorToast();
            }
            @Override
            public void onNext(CartCheckoutBean cartCheckoutBean) {
                getMvpView().checkout(cartCheckoutBean);
            }
        };
        addSubscriber(cartCheckoutBeanSubscriber);
        final Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("type", "cart");
        // For two items the keys are items[0][count], items[0][product_id], items[0][sku_id],
        // items[1][count] and so on, so the index i ties each item's fields together. An empty
        // list sends only access_token and type.
        for (int i = 0; i < checkoutItems.size(); i++) {
            map.put(new StringBuffer().append("items[").append(i).append("][").append("count]").toString(), checkoutItems.get(i).count);
            map.put(new StringBuffer().append("items[").append(i).append("][").append("product_id]").toString(), checkoutItems.get(i).product_id);
            // A null sku_id is replaced by "0" before it goes into the map. This assignment writes
            // back into the caller's CheckoutItem, not only into the request.
            if(checkoutItems.get(i).sku_id==null)
                checkoutItems.get(i).sku_id="0";
            map.put(new StringBuffer().append("items[").append(i).append("][").append("sku_id]").toString(), checkoutItems.get(i).sku_id);
        }
        RetrofitInit.getApi().checkoutCartsGoods(map).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(cartCheckoutBeanSubscriber);
    }
}
