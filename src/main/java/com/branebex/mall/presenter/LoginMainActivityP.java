/*
 * Handles the login screen's network steps: verifying a third-party login, reading a Sina Weibo
 * user profile, and asking the server where to go after login. Each method shows a progress dialog
 * when asked and builds a Subscriber. That subscriber cancels the dialog before forwarding the
 * result or error to the LoginMainActivityV. Each method registers the subscriber with
 * addSubscriber and runs the Retrofit call on the io scheduler, with callbacks delivered on the
 * main thread.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.bean.HomeDialogBean;
import com.branebex.mall.bean.RegisterBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.LoginMainActivityV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginMainActivityP extends BasePresenter<LoginMainActivityV> {
  public LoginMainActivityP(Context context) {
    super(context);
  }

  /**
   * platForms is not sent to the server. The subscriber captures it and hands it back with the
   * RegisterBean, so the view receives the platform together with the answer.
   */
  public void doOauthVerify(String url, String data, String open_id, String user_device,
      String tuiguangma, boolean show, String platForms) {
    if(show)
      showDialog();
    Subscriber<RegisterBean> oauthVerifySubscriber = new Subscriber<RegisterBean>() {
      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable e) {
        cancelDialog();
        getMvpView().onError(e.toString(), null);
      }

      @Override public void onNext(RegisterBean oauthVerifyBean) {
        cancelDialog();
        getMvpView().doOauthVerify(oauthVerifyBean, platForms);
      }
    };
    addSubscriber(oauthVerifySubscriber);
    // data here is the third-party authorisation passed in by the caller. The app's stored token
    // is added as the last argument.
    RetrofitInit.getApi()
        .doOauthVerify(url, data, open_id, user_device, tuiguangma,
            SPHelper.getAccess_token())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(oauthVerifySubscriber);
  }

  /**
   * 获取新浪登录的头像，昵称，ID
   */
  public void getSinaWeiboUserInfo(String open_id, String access_token, boolean show) {
    if (show)
      showDialog();
    // The response type is Object, so the view receives whatever the converter produced rather
    // than a typed bean.
    Subscriber<Object> getSinaWeiboUserInfo = new Subscriber<Object>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        cancelDialog();
        getMvpView().onError(e.toString(), null);
      }

      @Override
      public void onNext(Object response) {
        cancelDialog();
        getMvpView().getSinaUserinfo(response);
      }
    };
    addSubscriber(getSinaWeiboUserInfo);
    // The API takes access_token before open_id, the reverse of this method's parameter order. The
    // token here is the one passed in, not the stored one from SPHelper.
    RetrofitInit.getApi()
        .getSinaWeiboUserInfo(access_token, open_id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(getSinaWeiboUserInfo);
  }

  /**
   * TAG is used only on failure, where it is passed to the view's onError; a successful
   * HomeDialogBean goes to isJumpAfterLogin without it.
   */
  public void isJumpAfterLogin(boolean show, String TAG) {
    if (show)
      showDialog();
    Subscriber<HomeDialogBean> homeDialogBeanSubscriber = new Subscriber<HomeDialogBean>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        cancelDialog();
        getMvpView().onError(e.toString(), TAG);
      }

      @Override
      public void onNext(HomeDialogBean response) {
        cancelDialog();
        getMvpView().isJumpAfterLogin(response);
      }
    };
    addSubscriber(homeDialogBeanSubscriber);
    RetrofitInit.getApi()
        .isJumpAfterLogin(SPHelper.getAccess_token())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(homeDialogBeanSubscriber);
  }
}
