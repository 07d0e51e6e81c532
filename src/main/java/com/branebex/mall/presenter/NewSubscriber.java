/*
 * Passes every failure through Transformers.handleException, so subclasses write one onError that
 * receives a Transformers.ApiException instead of a raw Throwable.
 */
package com.branebex.mall.presenter;

import com.branebex.mall.retrofit.Transformers;

import rx.Subscriber;

/**
 * A Subscriber whose failures arrive as Transformers.ApiException.
 */
public abstract class NewSubscriber<T> extends Subscriber<T> {

    @Override
    public final void onError(Throwable e) {
        onError(Transformers.handleException(e));
    }

    protected abstract void onError(Transformers.ApiException e);
}
