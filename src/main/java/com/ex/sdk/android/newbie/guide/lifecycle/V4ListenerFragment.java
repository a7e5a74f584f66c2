/*
 * The AndroidX counterpart of ListenerFragment, relaying start, stop, view-destroy and destroy to
 * an optional GuideLifecycleListener. Each override checks Robust's PatchProxy first and returns
 * early when a patch handled the call, using ids 2213 to 2216 that differ from the framework
 * version's. Otherwise super runs before the listener is told, and onStart and onDestroy log under
 * the NewbieGuide tag when logging is on.
 */
package com.ex.sdk.android.newbie.guide.lifecycle;

import androidx.fragment.app.Fragment;

import com.ex.sdk.java.utils.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class V4ListenerFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package-private; a null value leaves the fragment working normally while forwarding no
     * events.
     */
    GuideLifecycleListener listener;

    @Override
    public void onStart() {
        // A handled patch skips the whole method, so super.onStart() is not called on that path.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2213, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        if (Logger.isLoggable()) {
            Logger.log("NewbieGuide", "onStart: ");
        }
        if (listener != null)
            listener.onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2214, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        if (listener != null)
            listener.onStop();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2215, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        if (listener != null)
            listener.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2216, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Super runs first, so the listener is notified only after the fragment itself is
        // destroyed.
        super.onDestroy();
        if (Logger.isLoggable()) {
            Logger.log("NewbieGuide", "onDestroy: ");
        }
        if (listener != null)
            listener.onDestroy();
    }
}
