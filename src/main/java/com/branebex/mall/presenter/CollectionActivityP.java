/*
 * Presenter for the favourites screen: it loads the saved goods list and the saved store list and
 * cancels a single goods or store favourite, passing each response to the CollectActivityV view.
 * The two list loads can show a loading dialog and cancel it on either outcome. The two cancel
 * calls show no dialog; on failure they call onErrorToast before handing the error to the view
 * with the caller's tag. Every request sends the access token read from SPHelper at call time,
 * runs on the IO scheduler and delivers its result on the Android main thread.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.bean.CollectGoodsBean;
import com.branebex.mall.bean.CollectStoreBean;
import com.branebex.mall.bean.GoodsCollectCancleBean;
import com.branebex.mall.bean.StoreCollectCancleBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.CollectActivityV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectionActivityP extends BasePresenter<CollectActivityV> {

    public CollectionActivityP(Context context) {
        super(context);
    }

    /**
     * Fetches the saved goods. On both paths the dialog is cancelled first, so it is gone before
     * the view updates.
     */
    public void getCollectionList(boolean isShowDialog) {
        if (isShowDialog) showDialog();

        Subscriber<CollectGoodsBean> subscriber = new Subscriber<CollectGoodsBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(CollectGoodsBean collectGoodsBean) {
                cancelDialog();
                getMvpView().getCollectionList(collectGoodsBean);
            }
        };

        addSubscriber(subscriber);
        RetrofitInit.getApi()
                .getCollectionList(SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same flow as getCollectionList but for saved stores, with the result sent to the view's
     * getCollectionStore.
     */
    public void getCollectionStore(boolean isShowDialog) {
        if (isShowDialog) showDialog();

        Subscriber<CollectStoreBean> subscriber = new Subscriber<CollectStoreBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(CollectStoreBean collectStoreBean) {
                cancelDialog();
                getMvpView().getCollectionStore(collectStoreBean);
            }
        };

        addSubscriber(subscriber);
        RetrofitInit.getApi()
                .getCollectionStore(SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Cancels the favourite for good_id. No dialog is shown, so neither callback calls
     * cancelDialog; errorTag is final so the failure handler can return it to the view.
     */
    public void cancleGoodsCollect(String good_id, final String errorTag){

        Subscriber<GoodsCollectCancleBean> subscriber = new Subscriber<GoodsCollectCancleBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // onErrorToast runs first, then the view receives the error text together with
                // errorTag.
                onErrorToast();
                getMvpView().onError(e.toString(), errorTag);
            }

            @Override
            public void onNext(GoodsCollectCancleBean goodsCollectCancleBean) {
                getMvpView().cancleGoodsCollect(goodsCollectCancleBean);
            }
        };

        addSubscriber(subscriber);
        RetrofitInit.getApi()
                .cancleCollectGoods(good_id, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Mirror of cancleGoodsCollect for store_id, calling cancleCollectStore and then the view's
     * cancleStoreCollect.
     */
    public void cancleStoreCollect(String store_id, final String errorTag){

        Subscriber<StoreCollectCancleBean> subscriber = new Subscriber<StoreCollectCancleBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onErrorToast();
                getMvpView().onError(e.toString(), errorTag);
            }

            @Override
            public void onNext(StoreCollectCancleBean storeCollectCancleBean) {
                getMvpView().cancleStoreCollect(storeCollectCancleBean);
            }
        };

        addSubscriber(subscriber);
        RetrofitInit.getApi()
                .cancleCollectStore(store_id, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
