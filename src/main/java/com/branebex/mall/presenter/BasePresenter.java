package com.branebex.mall.presenter;

import android.app.Dialog;
import android.content.Context;

import com.branebex.mall.R;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.view.MvpView;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the presenters: holds the attached view, the loading dialog and the subscriptions of the
 * requests under way, which detachView cancels so that no reply reaches a view that is gone.
 */
public class BasePresenter<V extends MvpView> implements Presenter<V> {

    private final Context context;
    private V mvpView;
    private Dialog dialog;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    public BasePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(V mvpView) {
        this.mvpView = mvpView;
        if (compositeSubscription.isUnsubscribed()) {
            compositeSubscription = new CompositeSubscription();
        }
    }

    @Override
    public void detachView() {
        mvpView = null;
        compositeSubscription.unsubscribe();
        cancelDialog();
    }

    public V getMvpView() {
        return mvpView;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public void addSubscriber(Subscriber<?> subscriber) {
        compositeSubscription.add(subscriber);
    }

    public void showDialog() {
        try {
            if (dialog == null) {
                dialog = GsonRequestHelper.createLoadingDialog(context);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The toast for a request that failed on the network.
     */
    public void onErrorToast() {
        ToastUtils.showText(context, context.getString(R.string.str_network_fail));
    }
}
