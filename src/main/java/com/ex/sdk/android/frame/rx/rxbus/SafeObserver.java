/*
 * Forwards RxJava callbacks to subclass hooks without any lifecycle check: onSubscribe goes to
 * doSubscribe and each value goes to doNext. Errors are only logged in debug builds, tagged with
 * the runtime class name, and completion is ignored. Each forwarding method checks PatchProxy
 * first and skips its body when a redirect reports that it handled the call.
 */
package com.ex.sdk.android.frame.rx.rxbus;

import com.ex.sdk.java.utils.json.JsonParser;
import com.ex.sdk.java.utils.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class SafeObserver<T> implements Observer<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SafeObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (PatchProxy.proxy(new Object[]{d}, this, changeQuickRedirect,
                false, 1356, new Class[]{Disposable.class}, Void.TYPE).isSupported) {
            return;
        }

        this.doSubscribe(d);
    }

    public void onNext(T t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false,
                1357, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }

        this.doNext(t);
    }

    public void onError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 1358, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Logger.isDebug()) {
            // getClass().getName() tags the log with the concrete subclass, so an anonymous
            // observer appears under its own generated class name.
            Logger.log(getClass().getName(), "SearchPagerPresenterImpl onError: " + JsonParser.toJson(e));
        }

        this.logError(e);
    }

    /**
     * Empty, so a subclass that needs completion must override it.
     */
    public void onComplete() {
    }

    public void logError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this,
                changeQuickRedirect, false, 1359, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }

        if (Logger.isDebug()) {
            Logger.logThrowable(getClass().getName(), e);
        }

    }

    public abstract void doSubscribe(Disposable d);

    public abstract void doNext(T t);
}
