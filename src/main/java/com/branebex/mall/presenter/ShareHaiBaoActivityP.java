/*
 * Presenter for a share poster screen in which the presenter itself is the RxJava Observer for
 * every request. Each loader may show a dialog and then subscribes this object, and onNext routes
 * each reply to the view by checking its runtime type. The isShowDialog field is shared by all
 * requests: showNetWorkDialog sets it when a dialog is opened, and cancleNetWorkDialog closes the
 * dialog and clears it only if it is set. getShareId never shows a dialog, and its reply never
 * closes one. The Retrofit Callback methods are empty.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.bean.GetShareIdBean;
import com.branebex.mall.bean.GroupbuyHaibaoBean;
import com.branebex.mall.bean.HaiBaoDetilBean;
import com.branebex.mall.bean.ShareCoinBean;
import com.branebex.mall.bean.UserInfoBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.ShareHaiBaoActivityV;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareHaiBaoActivityP extends BasePresenter<ShareHaiBaoActivityV>
        implements Callback<Object>,Observer<Object>{

    //是否显示网络等待框
    private boolean isShowDialog;

    public ShareHaiBaoActivityP(Context context) {
        super(context);
    }

    //调用获取海报详情数据方法
    public void getHaiBaoDetilData(String goodsID, String type, String store, boolean isShowDialog){
        // The parameter isShowDialog hides the field of the same name; only showNetWorkDialog
        // writes the field.
        showNetWorkDialog(isShowDialog);
        RetrofitInit.getApi()
                .getHaibaoDetilData(goodsID,type,store)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);

    }

    //调用获取分享币方法
    public void getShareCoins(String shareType, String shareId, boolean isShowDialog){
        showNetWorkDialog(isShowDialog);

        RetrofitInit.getApi()
                .getShareCoins(shareType,shareId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);

    }

    //获取用户信息方法
    public void getUserInfoBaseData(String userId ,boolean isShowDialog){
        showNetWorkDialog(isShowDialog);

        RetrofitInit.getApi()
                .getUserInfoBaseData(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);

    }

    //调用获取分享id方法
    public void getShareId(String elementId,String elementName,String shareUrl,String type,String accessToken){
        // accessToken comes from the caller here instead of from SPHelper.
        RetrofitInit.getApi()
                .getShareId(elementId,elementName,shareUrl,type,accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);

    }
    //获取团购海报方法
    public void getGroupHaibaoData(String goodsID, String shareType, boolean IsShowDialog){
        showNetWorkDialog(IsShowDialog);
        RetrofitInit.getApi()
                .getGroupbuyHaiBaoData(goodsID,shareType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);

    }

    //同步分享数据
    public void postShareDataResult(String goodsId, boolean isShowLoading){
        showNetWorkDialog(isShowLoading);
        // This is the only request here that reads SPHelper's access token.
        RetrofitInit.getApi()
                .postShareUserData( goodsId,SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // The view is told first, then the dialog is closed; an error from any of the requests
        // lands here with a null second argument.
        getMvpView().onError(e.toString(), null);
        cancleNetWorkDialog();
    }

    @Override
    public void onNext(Object o) {

        // Example: getHaiBaoDetilData with true calls showDialog and sets the field to true. A
        // HaiBaoDetilBean reply reaches this branch, goes to the view, and then
        // cancleNetWorkDialog closes the dialog and sets the field back to false. If two dialog
        // requests overlap, the first reply clears the field, so the second reply skips
        // cancelDialog.
        if(o instanceof  HaiBaoDetilBean){
            HaiBaoDetilBean data = (HaiBaoDetilBean)o;
            getMvpView().getHaiBaoDetilData(data);
            cancleNetWorkDialog();
        }else if(o instanceof  ShareCoinBean){
            ShareCoinBean bean = (ShareCoinBean)o;
            getMvpView().getShareCoins(bean);
            cancleNetWorkDialog();
        }else if(o instanceof  UserInfoBean){
            UserInfoBean bean = (UserInfoBean)o;
            getMvpView().getUserInfoData(bean);
            cancleNetWorkDialog();
        }else if(o instanceof  GetShareIdBean){
            GetShareIdBean bean = (GetShareIdBean)o;
            getMvpView().getShareId(bean);
        }else if(o instanceof GroupbuyHaibaoBean){
            GroupbuyHaibaoBean bean = (GroupbuyHaibaoBean)o;
            getMvpView().getGroupbuyHaibaoData(bean);
            cancleNetWorkDialog();
        }
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {

    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {

    }


    private void showNetWorkDialog(boolean IsShowDialog) {
        // When the flag is false nothing changes, so a dialog opened earlier by another request
        // keeps the field true.
        if (IsShowDialog) {
            showDialog();
            isShowDialog = IsShowDialog;
        }
    }
    private void cancleNetWorkDialog() {
        // Guarding on the field means cancelDialog runs at most once for each showNetWorkDialog
        // that opened a dialog.
        if (isShowDialog) {
            cancelDialog();
            isShowDialog = false;
        }
    }
}
