/*
 * Holds one main-thread Scheduler for the process, and lets RxAndroidPlugins swap it out when it
 * is first set up and on every lookup.
 */
package io.reactivex.a.b;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;

import java.util.concurrent.Callable;

public final class a_2 {
	private static final Scheduler a;
	static {
		// The Callable only touches a_3 when called, so the main-looper Handler is built only when
		// the plugin asks for it.
		a = RxAndroidPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
			@Override
			public Scheduler call() throws Exception {
				return a_3.a;
			}
		});
	}

	public static Scheduler a() {
		// Goes through the hook on every call, so a replacement set later still takes effect.
		return RxAndroidPlugins.onMainThreadScheduler(a);
	}

    // lazily created scheduler running on the main looper
    private static final class a_3 {
    	static final Scheduler a = new b(new Handler(Looper.getMainLooper()), false);
    }
}
