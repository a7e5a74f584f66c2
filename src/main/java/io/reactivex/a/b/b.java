/*
 * A Scheduler that runs work by posting Messages to an Android Handler, either directly or through
 * Workers. Each task is wrapped in b_2, which runs it, sends its errors to RxJavaPlugins and can
 * remove its own pending callback. A Worker tags its messages with itself, so disposing it removes
 * them all at once.
 */
package io.reactivex.a.b;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

public final class b extends Scheduler {

	private final Handler b;
	private final boolean c_3;

	b(Handler handler, boolean async) {
		this.b = handler;
		this.c_3 = async;
	}

	@SuppressLint("NewApi")
	@Override
	public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
		if (run == null)
			throw new NullPointerException("run == null");
		if (unit == null)
			throw new NullPointerException("unit == null");

		// Lets an installed plugin hook wrap the task before it is posted.
		run = RxJavaPlugins.onSchedule(run);

		b_2 scheduled = new b_2(b, run);

		// Message.obtain with a Runnable makes the Handler run it as the callback.
		Message message = Message.obtain(b, scheduled);
		if (c_3) {
			message.setAsynchronous(true);
		}

		// Delay becomes whole milliseconds: 500 microseconds rounds down to 0 and runs at the next
		// turn of the looper.
		b.sendMessageDelayed(message, unit.toMillis(delay));

		return scheduled;
	}

	@Override
	public Worker createWorker() {
		return new a_2(b, c_3);
	}

	private static final class b_2 implements Disposable,
			Runnable {
		private final Handler a;
		private final Runnable b;

		private volatile boolean c;

		b_2(Handler handler, Runnable runnable) {
			this.a = handler;
			this.b = runnable;
		}

		@Override
		public void run() {
			try {
				b.run();
			} catch (Throwable t) {
				// Errors go to the global RxJava handler instead of escaping into the looper.
				RxJavaPlugins.onError(t);
			}
		}

		@Override
		public void dispose() {
			// Removes the callback only if it is still pending; a task already running carries on.
			a.removeCallbacks(this);
			c = true;
		}

		@Override
		public boolean isDisposed() {
			return c;
		}
	}

	private static final class a_2 extends Scheduler.Worker {
		private final Handler a;
		private final boolean b;
		
		private volatile boolean c_3;
		
		a_2(Handler handler, boolean async) {
			this.a = handler;
			this.b = async;
		}

		@SuppressLint("NewApi")
		@Override
		public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
			if (run == null)
				throw new NullPointerException("run == null");
			if (unit == null)
				throw new NullPointerException("unit == null");

			// Once disposed, the worker posts nothing and returns an already-disposed handle.
			if (c_3) {
				return io.reactivex.disposables.Disposables.disposed();
			}

			run = RxJavaPlugins.onSchedule(run);

			b_2 scheduled = new b_2(a, run);

			Message message = Message.obtain(a, scheduled);
			// tag the message with this worker so dispose() can remove all of its messages
			message.obj = this;
			if (b) {
				message.setAsynchronous(true);
			}

			a.sendMessageDelayed(message, unit.toMillis(delay));

			// the worker may have been disposed while the message was being posted
			if (c_3) {
				a.removeCallbacks(scheduled);
				return io.reactivex.disposables.Disposables.disposed();
			}

			return scheduled;
		}

		@Override
		public void dispose() {
			// The flag is set before messages are removed, so a schedule call racing with this
			// sees it on its second check.
			c_3 = true;
			// Removes every message whose token is this worker, which is why schedule sets
			// message.obj.
			a.removeCallbacksAndMessages(this);
		}
		
		@Override
		public boolean isDisposed() {
			return c_3;
		}
	}
}
