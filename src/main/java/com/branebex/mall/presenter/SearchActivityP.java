/*
 * Presenter for the search screen: it loads hot keywords, searches goods by a condition map,
 * searches stores by keyword with paging, and requests searchKeyWords results for a keyword. Each
 * method builds a one-shot Subscriber, registers it with addSubscriber, then subscribes it to an
 * API observable on the io scheduler that reports on the main thread. Three of the four methods
 * can show a loading dialog. On success they close it only when they opened it, while on error
 * they call cancelDialog whatever the flag. getSearchKeyWord shows no dialog and passes its
 * keyword back with the result.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.MallApp;
import com.branebex.mall.bean.GridStoreCategrayBean;
import com.branebex.mall.bean.SearchHotBean;
import com.branebex.mall.bean.SearchKeyWordBean;
import com.branebex.mall.bean.SearchStoreNewBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.Utils;
import com.branebex.mall.view.SearchActivityV;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivityP extends BasePresenter<SearchActivityV> {

    public SearchActivityP(Context context) {
        super(context);
    }

    /**
     * 加载搜索热点关键字
     */
    public void getSearchHotBean(boolean isHowlding) {
        // isHowlding is read later inside the anonymous Subscriber, which Java allows because the
        // parameter is never reassigned.
        if (isHowlding)
            showDialog();
        Subscriber<SearchHotBean> errorViewSubscriber = new Subscriber<SearchHotBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On error the dialog is closed whether or not isHowlding opened it; on success it
                // is closed only when it did.
                cancelDialog();
                getMvpView().onError(e.toString(), null);

            }

            @Override
            public void onNext(SearchHotBean searchHotBean) {
                if (isHowlding)
                    cancelDialog();
                getMvpView().getSearchHot(searchHotBean);
            }
        };
        addSubscriber(errorViewSubscriber);
        // getSearchHotBean takes no arguments and sends no access token.
        RetrofitInit.getApi().getSearchHotBean()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(errorViewSubscriber);
    }

    /**
     * 加载产品
     *
     * @param condition 查询条件
     */
    public void getGoodsBean(Map<String, String> condition, boolean isHowlding) {
        if (isHowlding) {
            showDialog();
        }
        Subscriber<GridStoreCategrayBean> errorViewSubscriber = new Subscriber<GridStoreCategrayBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(GridStoreCategrayBean gridStoreBean) {
                if (isHowlding)
                    cancelDialog();
                getMvpView().getGoodsDataResult(gridStoreBean);
            }
        };
        addSubscriber(errorViewSubscriber);
        // The whole condition map is handed to searchGoods with no token or other keys added, so
        // every query field must already be in it.
        RetrofitInit.getApi().searchGoods(condition)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(errorViewSubscriber);
    }

    /**
     * 加载店铺
     *
     * @param keyword
     * @param isShowDialog
     */
    public void getStoreBean(String keyword, String offset, String limit, boolean isShowDialog) {

        if (isShowDialog)
            showDialog();

        Subscriber<SearchStoreNewBean> errorViewSubscriber = new Subscriber<SearchStoreNewBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Same split as the other loaders: an unconditional cancelDialog here, and a
                // guarded one in onNext.
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(SearchStoreNewBean linStoreMessage) {
                if (isShowDialog)
                    cancelDialog();
                getMvpView().getStoresDataResult(linStoreMessage);
            }
        };
        addSubscriber(errorViewSubscriber);
        // Besides keyword, offset and limit, the device IMEI from Utils.getMobileIMEI and the access
        // token are sent.
        RetrofitInit.getApi().searchStores(keyword, offset, limit, Utils.getMobileIMEI(MallApp.getInstance()), SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(errorViewSubscriber);
    }

    /**
     * 热词搜索
     *
     * @param keyword -- 搜索关键词
     */
    public void getSearchKeyWord(final String keyword) {
        // No dialog here; errors still go to the view's onError with a null second argument.
        Subscriber<SearchKeyWordBean> errorViewSubscriber = new Subscriber<SearchKeyWordBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);

            }

            @Override
            public void onNext(SearchKeyWordBean searchKeyWordBean) {
                // keyword is returned with the reply, so the view can match each result to the
                // keyword it was requested for.
                getMvpView().getSearchKeyWordResult(searchKeyWordBean, keyword);
            }
        };
        addSubscriber(errorViewSubscriber);
        RetrofitInit.getApi().searchKeyWords(keyword, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(errorViewSubscriber);
    }
}
