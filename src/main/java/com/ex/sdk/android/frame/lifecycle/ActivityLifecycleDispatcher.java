/*
 * Tracks the app's activities through the platform's activity lifecycle callbacks, counting
 * activities that are created but not destroyed and those that are started but not stopped, and
 * passes each callback on to registered listeners. The created count drives app-level events: a
 * create while the count is zero fires onAppStart, and a destroy that brings it back to zero fires
 * onAppQuit. The started count and the inBackground flag drive onFirstActivityStarted, when a
 * start arrives while flagged background, and onAppBackground, when stops bring the count to zero
 * or below. Callbacks arrive only once the singleton is registered with the Application, and
 * listeners are added with addListener.
 */
package com.ex.sdk.android.frame.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ex.sdk.java.utils.collection.CollectionUtils;
import com.ex.sdk.java.utils.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts created and started activities and forwards app start/quit and foreground/background changes to listeners.
 */
public class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * Patch hook read by the PatchProxy.proxy calls in this class; when a call reports
     * isSupported, the method returns the patch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ActivityLifecycleDispatcher instance;
    /**
     * Null until the first addListener; the loops read its length through CollectionUtils.size
     * rather than calling size on the list.
     */
    private List<LifecycleListener> listeners;
    /**
     * Wall-clock time at which a start moved the app out of the background state; it is written
     * but not read in this class.
     */
    private long backgroundTime;
    /**
     * Starts true so the very first onActivityStarted counts as a move to foreground and fires
     * onFirstActivityStarted.
     */
    private boolean inBackground = true;
    /**
     * Wall-clock time of the last create seen while no activity existed, written by
     * notifyAppStart.
     */
    private long appStartTime;
    /**
     * Created minus destroyed activities; zero means no activity exists, which is what defines app
     * start and app quit.
     */
    private int createdCount;
    /**
     * Started minus stopped activities; zero or less means nothing is visible, which triggers the
     * background check.
     */
    private int startedCount;
    /**
     * Last activity passed to onActivityStarted or onActivityResumed, cleared only when that same
     * activity stops.
     */
    private Activity currentActivity;

    private ActivityLifecycleDispatcher() {
    }

    public static ActivityLifecycleDispatcher getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1276, new Class[0], ActivityLifecycleDispatcher.class);
        if (result.isSupported) {
            return (ActivityLifecycleDispatcher) result.result;
        }
        if (instance == null) {
            instance = new ActivityLifecycleDispatcher();
        }
        return instance;
    }

    /**
     * Null listeners are ignored, but the same listener added twice is kept twice and gets every
     * callback twice, in the order added.
     */
    public void addListener(LifecycleListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1278, new Class[]{LifecycleListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        this.listeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 1281, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs before the increment so the first activity still sees createdCount 0: with no
        // activities, 0 fires onAppStart and then becomes 1, while a second create sees 1 and
        // fires nothing; onAppStart also reaches listeners before their onActivityCreated.
        notifyAppStart();
        createdCount++;
        for (int i = 0; i < CollectionUtils.size(listeners); i++) {
            listeners.get(i).onActivityCreated(activity, bundle);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 1282, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < CollectionUtils.size(listeners); i++) {
            listeners.get(i).onActivitySaveInstanceState(activity, bundle);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1283, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        setCurrentActivity(activity);
        startedCount++;
        for (int i = 0; i < CollectionUtils.size(listeners); i++) {
            listeners.get(i).onActivityStarted(activity);
        }
        if (Logger.isEnabled()) {
            Logger.print(getTag(), "onActivityStarted act count=" + startedCount + ", is backgound=" + inBackground);
        }
        // Called after the count rises and after listeners get onActivityStarted, so
        // onFirstActivityStarted follows the plain start callback for the same activity.
        notifyFirstActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1284, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        setCurrentActivity(activity);
        for (int i = 0; i < CollectionUtils.size(listeners); i++) {
            listeners.get(i).onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1285, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < CollectionUtils.size(listeners); i++) {
            listeners.get(i).onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1286, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clears only if the stopped activity is the current one, so when B starts before A stops,
        // stopping A keeps B as current.
        clearCurrentActivity(activity);
        startedCount--;
        for (int i = 0; i < CollectionUtils.size(listeners); i++) {
            listeners.get(i).onActivityStopped(activity);
        }
        if (Logger.isEnabled()) {
            Logger.print(getTag(), "onActivityStopped act count=" + startedCount + ", is backgound=" + inBackground);
        }
        // Checked after the decrement, so going from one started activity to zero marks the app
        // background after listeners have seen onActivityStopped.
        notifyAppBackground();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1287, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Decremented before notifyAppQuit so the last destroy sees zero; listeners therefore get
        // onAppQuit before their onActivityDestroyed for that activity.
        createdCount--;
        notifyAppQuit();
        for (int i = 0; i < CollectionUtils.size(listeners); i++) {
            listeners.get(i).onActivityDestroyed(activity);
        }
    }

    private void notifyFirstActivityStarted(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1288, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a start made while flagged background fires the event; later starts in the same
        // foreground period see false and skip it.
        if (inBackground) {
            inBackground = false;
            backgroundTime = System.currentTimeMillis();
            for (int i = 0; i < CollectionUtils.size(listeners); i++) {
                listeners.get(i).onFirstActivityStarted(activity);
            }
        }
    }

    private void notifyAppStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1289, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (createdCount == 0) {
            if (Logger.isEnabled()) {
                Logger.print("", "app life start -----------");
            }
            appStartTime = System.currentTimeMillis();
            for (int i = 0; i < CollectionUtils.size(listeners); i++) {
                listeners.get(i).onAppStart();
            }
        }
    }

    private void notifyAppQuit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (createdCount == 0) {
            if (Logger.isEnabled()) {
                Logger.print("", "app life quit -----------");
            }
            for (int i = 0; i < CollectionUtils.size(listeners); i++) {
                listeners.get(i).onAppQuit();
            }
        }
    }

    private void notifyAppBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1291, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A positive count means some activity is still started, so nothing changes; the
        // inBackground check below then limits onAppBackground to one call per foreground period.
        if (startedCount > 0) {
            return;
        }
        if (!inBackground) {
            inBackground = true;
            for (int i = 0; i < CollectionUtils.size(listeners); i++) {
                listeners.get(i).onAppBackground();
            }
        }
    }

    /**
     * The activity last started or resumed, null when none is.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    private void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    private void clearCurrentActivity(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public String getTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1292, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return ActivityLifecycleDispatcher.class.getSimpleName();
    }

    /**
     * Adds app-level events on top of the per-activity callbacks; the dispatcher delivers all of
     * them to listeners in the order they were added.
     */
    public interface LifecycleListener extends Application.ActivityLifecycleCallbacks {
        void onAppStart();

        void onFirstActivityStarted(Activity activity);

        void onAppQuit();

        void onAppBackground();
    }
}
