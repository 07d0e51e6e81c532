/*
 * Presenter that fetches one page of discover data for its view: getSightData can show a dialog,
 * requests the page with the stored access token on an IO thread, and on the main thread either
 * hands the bean to the view or passes it the error text, closing the dialog in both cases.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.bean.DiscoverBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.SightFragmentV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SightFragmentP extends BasePresenter<SightFragmentV> {

	public SightFragmentP(Context context) {
		super(context);
	}

	/**
	 * The page numbers are sent as strings, so a pageStart of 20 and a pageSize of 10 go to the
	 * server as "20" and "10".
	 */
	public void getSightData(String recommend, boolean showDialog,int pageStart,int pageSize){
		if(showDialog)
		showDialog();
		Subscriber<DiscoverBean> newsSubscriber = new Subscriber<DiscoverBean>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				cancelDialog();
				getMvpView().onError(e.toString(), null);

			}

			@Override
			public void onNext(DiscoverBean ad) {
				cancelDialog();
				getMvpView().getSigthData(ad);


			}
		};
		addSubscriber(newsSubscriber);
		RetrofitInit.getApi()
				.getSightBeanData(recommend, String.valueOf(pageStart),String.valueOf(pageSize),
						SPHelper.getAccess_token())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(newsSubscriber);


	}
}
