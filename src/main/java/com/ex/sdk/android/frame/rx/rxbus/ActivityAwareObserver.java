/*
 * Ties delivery to a host page: values and completion reach the subclass only while isActivityGone
 * reports the page alive. onSubscribe keeps the Disposable, so the first value that arrives after
 * the page has gone disposes the stream. onNext and onComplete are final, so subclasses hook in
 * through doNext and onFinish. Errors are logged in debug builds and are not checked against the
 * page.
 */
package com.ex.sdk.android.frame.rx.rxbus;

import android.app.Activity;

import com.ex.sdk.android.app.page.fragment.ExFragment;
import com.ex.sdk.java.utils.json.JsonParser;
import com.ex.sdk.java.utils.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ActivityAwareObserver<T> implements Observer<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private ExFragment fragment;
    /**
     * Set in onSubscribe. If onNext arrives without a prior onSubscribe it stays null, and late
     * values are simply dropped.
     */
    private Disposable disposable;

    public ActivityAwareObserver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (PatchProxy.proxy(new Object[]{d}, this, changeQuickRedirect,
                false, 1343, new Class[]{Disposable.class}, Void.TYPE).isSupported) {
            return;
        }

        this.disposable = d;
        this.doSubscribe(d);
    }

    // Once the host page is gone, values are dropped and the subscription is disposed.
    @Override
    public final void onNext(T t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 1344, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isActivityGone()) {
            this.doNext(t);
        } else if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private boolean isActivityGone() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1345, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // With no activity, the fragment decides. If the fragment is also null the page counts as
        // gone, so nothing reaches doNext or onFinish.
        if (activity == null) {
            return (this.fragment == null || this.fragment.isPageFinishing());
        } else {
            return this.activity.isFinishing();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect,
                false, 1346, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }

        if (Logger.isDebug()) {
            Logger.log(getClass().getName(), "SearchPagerPresenterImpl onError: " + JsonParser.toJson(e));
        }

        this.logError(e);
    }

    @Override
    public final void onComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1347, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike onNext, a gone page here only skips onFinish and disposes nothing, since the
        // stream has already ended.
        if (!isActivityGone()) {
            onFinish();
        }
    }

    public void logError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect,
                false, 1348, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Logger.isDebug()) {
            Logger.logThrowable(getClass().getName(), e);
        }
    }

    public abstract void doSubscribe(Disposable d);

    /**
     * Does nothing by default; override it to act once the stream completes while the page is
     * still alive.
     */
    public void onFinish() {

    }

    public abstract void doNext(T t);
}
