/*
 * Contract for presenters: a view is attached with attachView and released with detachView.
 */
package com.branebex.mall.presenter;

import com.branebex.mall.view.MvpView;

//Presenter 接口
public interface Presenter<V extends MvpView> {

    void attachView(V mvpView);

    void detachView();
}
