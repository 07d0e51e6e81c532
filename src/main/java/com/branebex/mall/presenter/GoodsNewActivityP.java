/*
 * Loads product detail data and runs the goods-page actions (cart count, add to cart, buy now,
 * group buy and share lookups) for a GoodsNewActivityV view. Every method follows one pattern. It
 * builds an RxJava Subscriber whose onNext hands the typed response to one view method and whose
 * onError sends e.toString() with a null tag to the view's onError. It registers that subscriber
 * with addSubscriber, then starts the matching RetrofitInit.getApi() request with the access token
 * read from SPHelper. Requests subscribe on the io scheduler and are observed on the Android main
 * thread, so every view callback runs on the UI thread. The class keeps no state of its own
 * between calls.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.bean.CartBean;
import com.branebex.mall.bean.CartGoodsBean;
import com.branebex.mall.bean.CheckOutBean;
import com.branebex.mall.bean.GetShareIdBean;
import com.branebex.mall.bean.GoodsNewBean;
import com.branebex.mall.bean.ShareCoinBean;
import com.branebex.mall.bean.ShareCopyBean;
import com.branebex.mall.bean.ShareUserCreateBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.GoodsNewActivityV;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsNewActivityP extends BasePresenter<GoodsNewActivityV> {
    public GoodsNewActivityP(Context context) {
        super(context);
    }

    /**
     * Fetches the count of goods to buy and passes the CartGoodsBean to the view's
     * getGoodsTobuyCount. It neither opens nor cancels the progress dialog, so it can run
     * alongside loadGoodsNewBean without touching that dialog.
     */
    public void loadGoodsTobuyCounts() {
        Subscriber<CartGoodsBean> cartGoodsBeanSubscriber = new Subscriber<CartGoodsBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Every error in this class reaches the view with a null tag, so the view cannot
                // tell these requests' failures apart by tag.
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(CartGoodsBean cartGoodsBean) {
                getMvpView().getGoodsTobuyCount(cartGoodsBean);
            }
        };
        // The subscriber is handed to the base presenter before subscribe is called on the request
        // below.
        addSubscriber(cartGoodsBeanSubscriber);
        // subscribeOn(Schedulers.io()) keeps the network call off the main thread, and
        // observeOn(AndroidSchedulers.mainThread()) brings onNext and onError back to it, which
        // the view calls need.
        RetrofitInit.getApi().getGoodsTobuyCount(SPHelper.getAccess_token()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(cartGoodsBeanSubscriber);
    }

    /**
     * Loads the full product detail for goodsId and forwards particularMark to the request
     * unchanged. show only decides whether a dialog opens; cancelDialog runs on both success and
     * failure regardless of show.
     */
    public void loadGoodsNewBean(String goodsId, String particularMark, boolean show) {

        if (show)
            showDialog();
        Subscriber<GoodsNewBean> goodsNewBeanSubscriber = new Subscriber<GoodsNewBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The dialog is cancelled before the view is told of the error.
                cancelDialog();
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(GoodsNewBean goodsNewBean) {
                // On success the order is reversed from onError: the view receives the bean first,
                // then the dialog is cancelled.
                getMvpView().getGoodsNewsBean(goodsNewBean);
                cancelDialog();
            }
        };
        addSubscriber(goodsNewBeanSubscriber);
        RetrofitInit.getApi().getGoodsNewBean(goodsId, particularMark, SPHelper.getAccess_token()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(goodsNewBeanSubscriber);
    }

    /**
     * Adds count units of productId with skuId to the cart, all sent as the strings given. This
     * method opens no dialog, yet onNext still calls cancelDialog after passing the CartBean to
     * addToCartResult.
     */
    public void addToCart(String productId, String skuId, String count) {
        Subscriber<CartBean> cartBeanSubscriber = new Subscriber<CartBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(CartBean cartBean) {
                getMvpView().addToCartResult(cartBean);
                cancelDialog();
            }
        };
        addSubscriber(cartBeanSubscriber);
        RetrofitInit.getApi().addGoodsToCart(productId, skuId, count, SPHelper.getAccess_token()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(cartBeanSubscriber);

    }


    /**
     * Starts an immediate checkout for a single product. type and particularMark go to the request
     * unchanged, and the resulting CheckOutBean reaches the view through buyGoodsNow.
     */
    public void buyGoodsNow(String productId, String skuId, String count, String type, String particularMark) {
        Subscriber<CheckOutBean> checkOutBeanSubscriber = new Subscriber<CheckOutBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(CheckOutBean checkOutBean) {
                getMvpView().buyGoodsNow(checkOutBean);
                cancelDialog();
            }
        };
        addSubscriber(checkOutBeanSubscriber);
        Map<String, String> map = new HashMap<>();
        if (productId != null)
            map.put("product_id", productId);

       RetrofitInit.getApi().buyGoodsNow(productId, skuId, count, type, particularMark, SPHelper.getAccess_token()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(checkOutBeanSubscriber);
    }

    /**
     * Same flow as buyGoodsNow but for a group buy: groupbuyGoodsId takes the place of
     * particularMark. The result goes to the same view method, buyGoodsNow, so the view handles
     * both checkouts through one path.
     */
    public void buyGoodsNowGroup(String productId, String skuId, String count, String type, String groupbuyGoodsId) {
        Subscriber<CheckOutBean> checkOutBeanSubscriber = new Subscriber<CheckOutBean>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
            }
            @Override
            public void onNext(CheckOutBean checkOutBean) {
                getMvpView().buyGoodsNow(checkOutBean);
                cancelDialog();
            }
        };
        addSubscriber(checkOutBeanSubscriber);
        Map<String, String> map = new HashMap<>();
        if (productId != null)
            map.put("product_id", productId);

        RetrofitInit.getApi().buyGoodsNowGroup(productId, skuId, count, type,
                groupbuyGoodsId, SPHelper.getAccess_token()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(checkOutBeanSubscriber);
    }


    /**
     * The API call takes type right after productId and before offset and limit, which is not
     * the order of this method's parameters.
     */
    public void getHotSharesGoods(String productId, String offset, String limit, String type) {
        Subscriber<ShareCopyBean> cartBeanSubscriber = new Subscriber<ShareCopyBean>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
            }
            @Override
            public void onNext(ShareCopyBean intentionBean) {
                getMvpView().getHotSharesGoods(intentionBean);
                cancelDialog();
            }
        };
        addSubscriber(cartBeanSubscriber);
        // Worked example of the reordering: productId "12", offset "0", limit "20", type "t" reach
        // the request as "12", "t", "0", "20", followed by the token.
        RetrofitInit.getApi().getHotSharesGoods(productId, type, offset, limit, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(cartBeanSubscriber);

    }

    /**
     * Requests a share id for an element. The four values are forwarded in the order received,
     * then the token, and the GetShareIdBean goes to the view's getShareId.
     */
    public void getShareId(String elementId, String elementName, String shareUrl, String type) {
        Subscriber<GetShareIdBean> getShareIdBeanSubscriber = new Subscriber<GetShareIdBean>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
            }
            @Override
            public void onNext(GetShareIdBean shareCopyBean) {
                getMvpView().getShareId(shareCopyBean);
                cancelDialog();
            }
        };
        addSubscriber(getShareIdBeanSubscriber);
        RetrofitInit.getApi().getShareId(elementId, elementName, shareUrl, type, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(getShareIdBeanSubscriber);
    }

    /**
     * Sends only the share type and the token. The result goes to the view's getShareCion.
     */
    public void getShareCion(String shareType) {
        Subscriber<ShareCoinBean> getShareIdBeanSubscriber = new Subscriber<ShareCoinBean>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
            }
            @Override
            public void onNext(ShareCoinBean shareCopyBean) {
                getMvpView().getShareCion(shareCopyBean);
                cancelDialog();
            }
        };
        addSubscriber(getShareIdBeanSubscriber);
        RetrofitInit.getApi().getShareCion(shareType, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(getShareIdBeanSubscriber);
    }
    /**
     * Posts the share record for goodsId with the token and hands the ShareUserCreateBean to the
     * view's postShareDataResult. Like the other share calls, it opens no dialog but calls
     * cancelDialog on success.
     */
    public void postShareDataResult(String goodsId) {
        Subscriber<ShareUserCreateBean> getShareIdBeanSubscriber = new Subscriber<ShareUserCreateBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(), null);
            }

            @Override
            public void onNext(ShareUserCreateBean shareUserCreateBean) {
                getMvpView().postShareDataResult(shareUserCreateBean);
                cancelDialog();
            }
        };
        addSubscriber(getShareIdBeanSubscriber);
        RetrofitInit.getApi().postShareUserData(goodsId,  SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(getShareIdBeanSubscriber);
    }
}
