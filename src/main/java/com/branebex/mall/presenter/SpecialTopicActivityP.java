/*
 * Presenter for a special-topic screen that makes two separate requests: one loads a topic's
 * details by its id, and one posts a share for coins using the stored access token. Each request
 * subscribes on an IO thread and reports to the view on the main thread. Each one closes its
 * dialog on success or error, and it only opens that dialog when showDialog is true.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.bean.GetZhuanjiDetilBean;
import com.branebex.mall.bean.ShareCoinBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.SpecialTopicActivityV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpecialTopicActivityP extends BasePresenter<SpecialTopicActivityV>{

	public SpecialTopicActivityP(Context context) {
		super(context);
	}

	public void getZhuanjiDetailsBean(String zhuanjiId,boolean showDialog,String type,boolean isRefresh){
		if(showDialog)
		showDialog();
		Subscriber<GetZhuanjiDetilBean> newsSubscriber = new Subscriber<GetZhuanjiDetilBean>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				cancelDialog();
				getMvpView().onError(e.toString(), null);

			}

			@Override
			public void onNext(GetZhuanjiDetilBean ad) {
				cancelDialog();
				// type and isRefresh are never sent to the server; the subscriber captures them
				// and hands them back unchanged with the result, so the view can tell which load
				// this reply answers.
				getMvpView().getZhuanjiDetilBean(ad,type,isRefresh);


			}
		};
		addSubscriber(newsSubscriber);
		// Unlike the share request below, the detail request carries no access token.
		RetrofitInit.getApi()
				.getZhuanjiDetilBean(zhuanjiId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(newsSubscriber);
	}

	/**
	 * 分享硬币
	 * @param shareId
	 * @param showDialog
	 */
		public void getShareCoinBean(String shareId,boolean showDialog){
			if(showDialog)
				showDialog();
			Subscriber<ShareCoinBean> newsSubscriber = new Subscriber<ShareCoinBean>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {
					cancelDialog();
					getMvpView().onError(e.toString(), null);

				}

				@Override
				public void onNext(ShareCoinBean ad) {
					cancelDialog();
					getMvpView().getShareCoinBean(ad);


				}
			};
			addSubscriber(newsSubscriber);
			RetrofitInit.getApi()
					.postShareCoinBean(shareId,SPHelper.getAccess_token())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(newsSubscriber);

		}

}
