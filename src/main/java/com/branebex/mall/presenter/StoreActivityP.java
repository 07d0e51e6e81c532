/*
 * Presenter for a store page. One method uses Observable.zip to join the cart count and the store
 * information into a single result. The others load the store's goods for a category, load its
 * goods categories, and toggle whether the user follows the store. Every request subscribes on an
 * IO thread and observes on the main thread. Every view callback in this class first checks
 * isViewAttached, so a reply that arrives after the view has gone is dropped.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.bean.CartGoodsBean;
import com.branebex.mall.bean.CollectionBean;
import com.branebex.mall.bean.StoreCateGoodsBean;
import com.branebex.mall.bean.StoreGoodsCateBean;
import com.branebex.mall.bean.StoreInfoBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.JumpLoginUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.StoreActivityV;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class StoreActivityP extends BasePresenter<StoreActivityV> {
	
	public StoreActivityP(Context context) {
		super(context);
	}
	
	/**
	 * 获取店铺信息
	 *  获取购物车数量
	 * @param storeId
	 */
	public void initAndGetStoreInfoAndCartsCount(String storeId){
		// The cart-count request gets a null token unless JumpLoginUtils reports a login, while
		// the store-info request always passes the stored token.
		String token = null;
		if (JumpLoginUtils.isLogin()){
			token = SPHelper.getAccess_token();
		}
		// zip waits for both responses and emits one pair. If either request fails, onError fires
		// and neither the store info nor the cart count reaches the view.
		Observable.zip(RetrofitInit.getApi().getGoodsTobuyCount(token),
				RetrofitInit.getApi().getStoreInfo(storeId, SPHelper.getAccess_token()),
				new Func2<CartGoodsBean,StoreInfoBean,InfoAndCartsGoods>() {
					@Override
					public InfoAndCartsGoods call(CartGoodsBean cartGoodsBean, StoreInfoBean storeInfoBean) {
						return new InfoAndCartsGoods(cartGoodsBean,storeInfoBean);
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<InfoAndCartsGoods>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if (isViewAttached())
							getMvpView().onError(e.toString(), null);
					}

					@Override
					public void onNext(InfoAndCartsGoods infoGoods) {
						if (isViewAttached()){
							// The store info is delivered to the view before the cart count.
							getMvpView().getStoreInfo(infoGoods.storeInfoBean);
							getMvpView().getCartsCount(infoGoods.cartGoodsBean);
						}

					}
				});
	}
	/**
	 * Holder that pairs the two zipped responses so they travel through the stream as a single
	 * item.
	 */
	class InfoAndCartsGoods{
		CartGoodsBean cartGoodsBean;
		StoreInfoBean storeInfoBean;

		public InfoAndCartsGoods(CartGoodsBean cartGoodsBean,StoreInfoBean storeInfoBean) {
			this.cartGoodsBean = cartGoodsBean;
			this.storeInfoBean = storeInfoBean;
		}
	}
	
	/**
	 * 加载商品列表
	 * @param store_id
	 * @param limit
	 * @param offset
	 * @param cate_id
	 * @param showDialog
	 * @param type
	 */
	public void getGoodsList(String store_id,String limit,String offset, String cate_id,boolean showDialog,String type) {
		// limit and offset are passed through as strings, and cate_id picks the category. type is
		// not sent to the server; it is returned to the view along with the goods.
		if (showDialog)
			showDialog();
		Subscriber<StoreCateGoodsBean> newsSubscriber = new Subscriber<StoreCateGoodsBean>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				// The dialog is cancelled before the attach check, so it is closed even when the
				// view is no longer attached.
				cancelDialog();
				if (isViewAttached())
				getMvpView().onError(e.toString(), null);
			}
			
			@Override
			public void onNext(StoreCateGoodsBean ad) {
				cancelDialog();
				if (isViewAttached())
					getMvpView().getStoreGoods(ad,type);
			}
		};
		addSubscriber(newsSubscriber);
		RetrofitInit.getApi()
				.getStoreGoodsList(store_id,limit, offset, cate_id)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(newsSubscriber);
	}


	/**
	 * 获取分类列表
	 * @param store_id
	 */
	public void getStoreGoodsCateBean(String store_id,boolean showDialog){
		if (showDialog)
			showDialog();
		Subscriber<StoreGoodsCateBean> newsSubscriber = new Subscriber<StoreGoodsCateBean>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				cancelDialog();
				if (isViewAttached())
				getMvpView().onError(e.toString(), null);
			}

			@Override
			public void onNext(StoreGoodsCateBean ad) {
				cancelDialog();
				if (isViewAttached())
					getMvpView().getStoreGoodsCateBean(ad);
			}
		};
		addSubscriber(newsSubscriber);
		RetrofitInit.getApi()
				.getStoreGoodsCateBean(store_id)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(newsSubscriber);
	}
	
	/**
	 * 改变关注状态
	 * @param store_id
	 */
	public void changeStoreStatus(String store_id){
		// This toggle shows no dialog, and the server's CollectionBean reply goes straight to
		// changeCollectionStaus.
		Subscriber<CollectionBean> newsSubscriber = new Subscriber<CollectionBean>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				if (isViewAttached())
					getMvpView().onError(e.toString(), null);

			}

			@Override
			public void onNext(CollectionBean ad) {
				if (isViewAttached())
				getMvpView().changeCollectionStaus(ad);


			}
		};
		addSubscriber(newsSubscriber);
		RetrofitInit.getApi().changeStoreCollectionStatus(store_id
				,SPHelper.getAccess_token()
		).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(newsSubscriber);
	}
}
