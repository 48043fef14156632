package com.f2e.base.framework.constant;

import android.util.Log;

import rx.Subscriber;

/** Ends a chain: an error is logged instead of crashing the app. */
public class SubscriberErrorCatch<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("SubscriberErrorCatch", "chain failed", e);
    }

    @Override
    public void onNext(T t) {
    }
}
