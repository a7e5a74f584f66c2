/*
 * Adapts Observer to two hooks so that a subclass implements only those. The Disposable it
 * receives in onTaskSubscribe is its only way to stop receiving events.
 */
package com.ex.sdk.android.frame.rx.rxbus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 不涉及界面的事件观察者：收到的事件交给dispatchRxEvent，订阅交给onTaskSubscribe；错误被忽略
 */
public abstract class RxBusNonUiObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        onTaskSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        dispatchRxEvent(t);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

    public abstract void dispatchRxEvent(T t);

    public abstract void onTaskSubscribe(Disposable d);
}
