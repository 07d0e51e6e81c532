/*
 * Loads one note for an OneyuanNoteActivityV view by note id and share id, and sends the NoteBean
 * to the view's getOneyuanNote. The request runs on the io scheduler and is observed on the main
 * thread. The Retrofit Callback methods at the end have empty bodies and take no part in this
 * flow.
 */
package com.branebex.mall.presenter;

import android.content.Context;

import com.branebex.mall.bean.NoteBean;
import com.branebex.mall.retrofit.RetrofitInit;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.view.OneyuanNoteActivityV;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implementing Callback<Object> lets this presenter be passed to a Retrofit call, but
 * loadOneyuanNoteData uses the Rx path, not a Callback.
 */
public class OneyuanNoteActivityP extends BasePresenter<OneyuanNoteActivityV> implements Callback<Object> {
    public OneyuanNoteActivityP(Context context) {
        super(context);
    }

    /**
     * No dialog is shown. The token is passed first, then noteId and shareId. Errors go to
     * the view with a null tag.
     */
    public void loadOneyuanNoteData(String noteId, String shareId) {
        Subscriber<NoteBean> noteBeanSubscriber=new Subscriber<NoteBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onError(e.toString(),null);
            }

            @Override
            public void onNext(NoteBean noteBean) {
                getMvpView().getOneyuanNote(noteBean);
            }
        };
        // This subscriber is registered with addSubscriber, like the other presenters'
        // requests.
        addSubscriber(noteBeanSubscriber);
        RetrofitInit.getApi().getOneyuanNoteData(SPHelper.getAccess_token(),noteId,shareId).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(noteBeanSubscriber);
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
    }
}
