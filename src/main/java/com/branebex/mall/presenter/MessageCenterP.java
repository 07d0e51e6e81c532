/*
 * Loads the message list and updates message status for a MessageCenterV view. Both methods build
 * a Subscriber and register it with addSubscriber. Each runs its Retrofit call with the stored
 * access token on the io scheduler and delivers results on the main thread. The caller's flags
 * isNeedRefresh and isRefresh are not sent to the server; they are captured and passed back to the
 * view with the response.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.bean.BaseBean;
import com.branebex.mall.bean.MessageBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.MessageCenterV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageCenterP  extends BasePresenter<MessageCenterV> {
    public MessageCenterP(Context context) {
        super(context);
    }
    /**
     * Changes the status of messageId for userId. This method opens no dialog and never calls
     * cancelDialog, and errors go to the view with a null tag.
     */
    public void changeMsgStatus(String userId, String messageId, boolean isNeedRefresh) {
        Subscriber<BaseBean> baseBeanSubscriber=new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(),null);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                getMvpView().changeMsgStatus(baseBean,isNeedRefresh);
            }
        };
        addSubscriber(baseBeanSubscriber);
        RetrofitInit.getApi().changeMessageStatus(userId,messageId, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBeanSubscriber);
    }

    /**
     * The API takes isGetBonusMsgs, type, offset, limit in that order, which is not this method's
     * order. isRefresh only travels back to the view with the list.
     */
    public void getMessageList(String isGetBonusMsgs,String limit, String offset, String type, boolean show, boolean isRefresh) {
        if(show)
            showDialog();
        Subscriber<MessageBean> baseBeanSubscriber=new Subscriber<MessageBean>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                cancelDialog();
                getMvpView().onError(e.toString(),null);
            }
            @Override
            public void onNext(MessageBean messageBean) {
                cancelDialog();
                getMvpView().getMsgList(messageBean,isRefresh);
            }
        };
        addSubscriber(baseBeanSubscriber);
        // Worked example: limit "10", offset "0", type "1" reach the request as isGetBonusMsgs,
        // "1", "0", "10", then the token.
        RetrofitInit.getApi()
                .getMessageList(isGetBonusMsgs,type,offset,limit, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBeanSubscriber);
    }
}
