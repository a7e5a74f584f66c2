/*
 * Keeps a small visibility state for the app from lifecycle callbacks; CommonParamsManager reads
 * it as the lh parameter. Any create, start, resume or first-start sets state to 1 and marks
 * foreground, onAppQuit sets 4 once foreground has been marked, and pause, stop, background and
 * destroy leave the state unchanged. It gets these events only when added as a listener to
 * ActivityLifecycleDispatcher.
 */
package com.ex.sdk.android.frame.visibility;

import android.app.Activity;
import android.os.Bundle;

import com.ex.sdk.android.frame.lifecycle.ActivityLifecycleDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class VisibilityTracker implements ActivityLifecycleDispatcher.LifecycleListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static Set<Object> observers;
    private boolean foreground;
    /**
     * Starts at 0 and never returns to 0 once an activity event arrives; later values move between
     * 1 and 4.
     */
    private int state = 0;

    public static VisibilityTracker getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1334, new Class[0], VisibilityTracker.class);
        if (result.isSupported) {
            return (VisibilityTracker) result.result;
        }
        if (observers == null) {
            observers = new CopyOnWriteArraySet<>();
        }
        return SingletonHolder.instance;
    }

    @Override
    public void onAppStart() {
        this.foreground = true;
    }

    @Override
    public void onFirstActivityStarted(Activity activity) {
        this.foreground = true;
        this.state = 1;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        this.foreground = true;
        this.state = 1;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.foreground = true;
        this.state = 1;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.foreground = true;
        this.state = 1;
    }

    @Override
    public void onAppBackground() {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onAppQuit() {
        // foreground is only ever set to true, so once any create or start has been seen a quit
        // moves the state to 4, and a later create moves it back to 1.
        if (this.foreground) {
            this.state = 4;
        }
    }

    public int getState() {
        return this.state;
    }

    /**
     * Holder idiom, so the tracker is built when getInstance first reads this class.
     */
    private static class SingletonHolder {
        public static final VisibilityTracker instance = new VisibilityTracker();
    }

}
