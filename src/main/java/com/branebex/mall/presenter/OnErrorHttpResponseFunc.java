package com.branebex.mall.presenter;

import com.branebex.mall.retrofit.Transformers;

import rx.Observable;
import rx.functions.Func1;

/**
 * Replaces any failure of the chain by the matching Transformers.ApiException.
 */
public class OnErrorHttpResponseFunc<T> implements Func1<Throwable, Observable<T>> {

    @Override
    public Observable<T> call(Throwable throwable) {
        return Observable.error(Transformers.handleException(throwable));
    }
}
