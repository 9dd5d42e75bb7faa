package com.prirozo.cleanmanager.base;

import com.orhanobut.logger.Logger;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer for API calls: subclasses override onNext, and onError and onComplete only where they
 * need to. An error that no subclass handles is logged.
 */
public abstract class ApiObserver<T> extends DisposableObserver<T> {

    @Override
    public void onError(Throwable e) {
        Logger.e("API error: " + e);
    }

    @Override
    public void onComplete() {
    }
}
