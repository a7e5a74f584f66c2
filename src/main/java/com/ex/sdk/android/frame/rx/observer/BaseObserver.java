/*
 * Adapts RxJava's Observer to subclasses through two hooks: onSubscribe passes the Disposable to
 * doSubscribe, and onNext passes each value to doNext. Errors are only logged, and only in debug
 * builds: first as a JSON string, then as a throwable through logError. Completion does nothing.
 * Each method with a body first asks PatchProxy whether a redirect handles the call, and skips its
 * own body when it does.
 */
package com.ex.sdk.android.frame.rx.observer;

import com.ex.sdk.java.utils.json.JsonParser;
import com.ex.sdk.java.utils.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {
    /**
     * Static, so a redirect set here is shared by every BaseObserver instance and read by each
     * PatchProxy.proxy check below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseObserver() {
    }

    public void onSubscribe(Disposable d) {
        if (!PatchProxy.proxy(new Object[]{d}, this, changeQuickRedirect, false, 1339, new Class[]{Disposable.class}, Void.TYPE).isSupported) {
            this.doSubscribe(d);
        }
    }

    public void onNext(T t) {
        if (!PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 1340, new Class[]{Object.class}, Void.TYPE).isSupported) {
            this.doNext(t);
        }
    }

    public void onError(Throwable e) {
        if (!PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 1341, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            if (Logger.isDebug()) {
                Logger.log("S_LOG_LIST", "SearchPagerPresenterImpl onError: " + JsonParser.toJson(e));
            }

            // logError is public and not final, so a subclass can override it to react to errors
            // beyond the debug log.
            this.logError(e);
        }
    }

    public void onComplete() {
    }

    public void logError(Throwable e) {
        if (!PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 1342, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            if (Logger.isDebug()) {
                Logger.logThrowable("S_LOG_BASE_NET_WORK", e);
            }

        }
    }

    public abstract void doSubscribe(Disposable d);

    public abstract void doNext(T t);
}
