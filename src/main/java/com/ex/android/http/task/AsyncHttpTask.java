/*
 * Runs one background job per instance. executeOn marks the task RUNNING, calls onPreExecute,
 * wraps doInBackground in a FutureTask and submits it. The FutureTask's done hook collects the
 * result and posts finish to the main looper. finish chooses onCancelled or onPostExecute from the
 * cancelled flag, then marks the task FINISHED. Network work shares an unbounded cached pool,
 * while cached reads queue on a single thread.
 */
package com.ex.android.http.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 与 AsyncTask 相同的执行方式：onPreExecute 在调用线程，doInBackground 在后台线程，
 * onPostExecute / onCancelled 在主线程。缓存读取（executeCached）依次在一个线程上执行。
 */
public abstract class AsyncHttpTask<Params, Progress, Result> {

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    private static final ExecutorService NETWORK_EXECUTOR = Executors.newCachedThreadPool();
    private static final ExecutorService CACHE_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private volatile Status status = Status.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    private Future<?> future;

    public final Status getStatus() {
        return status;
    }

    @SafeVarargs
    public final AsyncHttpTask<Params, Progress, Result> execute(Params... params) {
        return executeOn(NETWORK_EXECUTOR, params);
    }

    @SafeVarargs
    public final AsyncHttpTask<Params, Progress, Result> executeCached(Params... params) {
        return executeOn(CACHE_EXECUTOR, params);
    }

    private AsyncHttpTask<Params, Progress, Result> executeOn(ExecutorService executor, final Params[] params) {
        // A task runs only once: a second execute, even after FINISHED, throws.
        if (status != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + status);
        }
        status = Status.RUNNING;
        onPreExecute();
        FutureTask<Result> task = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() {
                return doInBackground(params);
            }
        }) {
            @Override
            protected void done() {
                // runs after the work ends or is cancelled; a cancelled task has no result
                Result result = null;
                try {
                    // get throws CancellationException after cancel, or ExecutionException if
                    // doInBackground threw. Both leave result null, so a task that failed without
                    // being cancelled reaches onPostExecute with null.
                    result = get();
                } catch (Exception ignored) {
                }
                final Result finalResult = result;
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(finalResult);
                    }
                });
            }
        };
        future = task;
        executor.execute(task);
        return this;
    }

    private void finish(Result result) {
        // The flag decides, not the future: a cancel that arrives after the work finished, but
        // before this posted runnable runs, still leads to onCancelled.
        if (isCancelled()) {
            onCancelled();
        } else {
            onPostExecute(result);
        }
        // FINISHED is set only after the callback, so getStatus called inside onPostExecute still
        // reports RUNNING.
        status = Status.FINISHED;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        // The flag is set in every case; the return value is false when no future exists yet or
        // the future has already completed.
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }
}
