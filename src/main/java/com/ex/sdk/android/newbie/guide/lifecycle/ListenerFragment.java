/*
 * A framework Fragment that relays its own start, stop, view-destroy and destroy events to an
 * optional GuideLifecycleListener. Each override first asks Robust's PatchProxy whether a loaded
 * patch handles the call, returning at once if so. Otherwise it runs the Fragment super method
 * before notifying the listener, so the listener always sees the state the fragment has just
 * reached. onStart and onDestroy also log under the NewbieGuide tag when logging is enabled.
 */
package com.ex.sdk.android.newbie.guide.lifecycle;

import android.app.Fragment;

import com.ex.sdk.java.utils.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Fragment的生命周期
 */
public class ListenerFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package-private with no setter here; while null, each callback still runs super but forwards
     * nothing.
     */
    GuideLifecycleListener listener;

    @Override
    public void onStart() {
        // The constant 2209 identifies this method to PatchProxy; when a patch reports it handled
        // the call, neither super nor the listener runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2209, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called before the listener so the fragment is fully started when the guide reacts.
        super.onStart();
        if (Logger.isLoggable()) {
            Logger.log("NewbieGuide", "onStart: ");
        }
        if (listener != null)
            listener.onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2210, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        if (listener != null)
            listener.onStop();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        if (listener != null)
            listener.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2212, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        if (Logger.isLoggable()) {
            Logger.log("NewbieGuide", "onDestroy: ");
        }
        if (listener != null)
            listener.onDestroy();
    }
}
