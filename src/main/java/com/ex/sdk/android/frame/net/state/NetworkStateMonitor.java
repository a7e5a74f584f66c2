/*
 * Watches connectivity for the app and posts a NetWorkState on RxBus whenever a change is
 * reported. getInstance gives the single shared monitor, and init must be called with an
 * Application before anything is registered, since every listener reads that stored application.
 * On API 21 and later a ConnectivityCallback is registered, on older devices a broadcast receiver
 * for CONNECTIVITY_ACTION; both classify the current active network through NetworkTypeUtils and
 * hand the result to postState. unregister only undoes the receiver path.
 */
package com.ex.sdk.android.frame.net.state;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.ex.sdk.android.frame.rx.rxbus.RxBus;
import com.ex.sdk.java.utils.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NetworkStateMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance, held in a static field and not reset by any method of this
     * class.
     */
    private static NetworkStateMonitor instance;
    /**
     * Set only by init; registerNetworkListener and the callbacks dereference it, so they depend
     * on init having been given a non-null application.
     */
    private Application application;
    /**
     * True only while the pre-Lollipop receiver is registered; the callback paths never set it.
     */
    private boolean registered;
    BroadcastReceiver receiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 1325, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                int networkType = NetworkTypeUtils.getNetworkType(context);
                // Maps the type code: 0 becomes NONE, 1 becomes WIFI and every other value (2, 3
                // or 4 for mobile) becomes GPRS; an LTE connection, for example, returns 4 and is
                // posted as GPRS.
                NetWorkState netWorkState = networkType != 0 ? networkType != 1 ? NetWorkState.GPRS : NetWorkState.WIFI : NetWorkState.NONE;
                NetworkStateMonitor.this.postState(netWorkState);
            }
        }
    };

    /**
     * The check and creation run under the class lock, so concurrent first calls still share one
     * instance.
     */
    public static NetworkStateMonitor getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1319, new Class[0], NetworkStateMonitor.class);
        if (proxy.isSupported) {
            return (NetworkStateMonitor) proxy.result;
        }
        synchronized (NetworkStateMonitor.class) {
            if (instance == null) {
                instance = new NetworkStateMonitor();
            }
        }
        return instance;
    }

    private NetworkStateMonitor() {
    }

    /**
     * A null application is ignored and nothing is registered; each non-null call stores the
     * application and registers a new listener.
     */
    public void init(Application application) {
        if (!PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 1320, new Class[]{Application.class}, Void.TYPE).isSupported) {
            if (application != null) {
                this.application = application;
                registerNetworkListener();
            }
        }
    }

    private void registerNetworkListener() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1321, new Class[0], Void.TYPE).isSupported) {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.application.getSystemService(Context.CONNECTIVITY_SERVICE);
            // From API 26 the callback tracks only the system default network.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                connectivityManager.registerDefaultNetworkCallback(new ConnectivityCallback());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityCallback());
            } else {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // A failed registration is swallowed and leaves registered false, so unregister
                // will not try to remove the receiver.
                try {
                    this.application.registerReceiver(this.receiver, intentFilter);
                    this.registered = true;
                } catch (Throwable throwable) {
                    if (Logger.isDebug()) {
                        throwable.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The ConnectivityCallback instances are not kept, so on API 21 and later this does nothing;
     * below that it removes the receiver only if registration had succeeded.
     */
    public void unregister() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1322, new Class[0], Void.TYPE).isSupported) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && this.registered) {
                    this.application.unregisterReceiver(this.receiver);
                    this.registered = false;
                }
            } catch (Throwable throwable) {
                if (Logger.isDebug()) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * Every classification is posted, including repeats of the same state; no previous state is
     * compared.
     */
    private void postState(NetWorkState netWorkState) {
        if (!PatchProxy.proxy(new Object[]{netWorkState}, this, changeQuickRedirect, false, 1323, new Class[]{NetWorkState.class}, Void.TYPE).isSupported) {
            RxBus.INSTANCE.postEvent(netWorkState);
        }
    }

    /**
     * Inner class so it can reach the monitor's application and postState.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        ConnectivityCallback() {
        }

        @Override
        public void onAvailable(Network network) {
            if (!PatchProxy.proxy(new Object[]{network}, this, changeQuickRedirect, false, 1326, new Class[]{Network.class}, Void.TYPE).isSupported) {
                super.onAvailable(network);
                // The network argument is not inspected; the state comes from the system's
                // currently active network.
                int networkType = NetworkTypeUtils.getNetworkType(NetworkStateMonitor.this.application);
                NetWorkState netWorkState = networkType != 0 ? networkType != 1 ? NetWorkState.GPRS : NetWorkState.WIFI : NetWorkState.NONE;
                NetworkStateMonitor.this.postState(netWorkState);
            }
        }

        @Override
        public void onLost(Network network) {
            if (!PatchProxy.proxy(new Object[]{network}, this, changeQuickRedirect, false, 1327, new Class[]{Network.class}, Void.TYPE).isSupported) {
                super.onLost(network);
                // Below API 26 the callback follows every network, so the one still active is
                // classified; from 26 it follows the default network alone, whose loss is NONE.
                int networkType = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? NetworkTypeUtils.getNetworkType(NetworkStateMonitor.this.application) : 0;
                NetWorkState netWorkState = networkType != 0 ? networkType != 1 ? NetWorkState.GPRS : NetWorkState.WIFI : NetWorkState.NONE;
                NetworkStateMonitor.this.postState(netWorkState);
            }
        }

        /**
         * onLosing and the remaining overrides only pass through to the superclass and post
         * nothing.
         */
        @Override
        public void onLosing(Network network, int maxMsToLive) {
            if (!PatchProxy.proxy(new Object[]{network, new Integer(maxMsToLive)}, this, changeQuickRedirect, false, 1328, new Class[]{Network.class, Integer.TYPE}, Void.TYPE).isSupported) {
                super.onLosing(network, maxMsToLive);
            }
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            if (!PatchProxy.proxy(new Object[]{network, networkCapabilities}, this, changeQuickRedirect, false, 1329, new Class[]{Network.class, NetworkCapabilities.class}, Void.TYPE).isSupported) {
                super.onCapabilitiesChanged(network, networkCapabilities);
            }
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            if (!PatchProxy.proxy(new Object[]{network, linkProperties}, this, changeQuickRedirect, false, 1330, new Class[]{Network.class, LinkProperties.class}, Void.TYPE).isSupported) {
                super.onLinkPropertiesChanged(network, linkProperties);
            }
        }

        @Override
        public void onUnavailable() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1331, new Class[0], Void.TYPE).isSupported) {
                super.onUnavailable();
            }
        }
    }
}
