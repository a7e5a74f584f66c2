/*
 * Loads one uri on the worker's executor, then posts to the main looper. There it tells the worker
 * the task has ended and hands each listener either the resource or, for null, a failure. The
 * listener list is read and cleared only inside that posted block. A listener added after delivery
 * therefore never hears anything.
 */
package com.ex.sdk.android.vangogh.common.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * One background load of a uri through its worker. The result is handed to the listeners on the
 * main thread, so a listener added right after the task was created still hears it.
 */
public class ResourceTask<T> implements Runnable {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ResourceWorker<T> worker;
    private final Context context;
    private final String uri;
    private final List<ResourceTaskListener<T>> listeners = new ArrayList<>();

    ResourceTask(ResourceWorker<T> worker, Context context, String uri) {
        this.worker = worker;
        // The application context outlives any activity, so a task still loading keeps no activity
        // alive.
        this.context = context.getApplicationContext();
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addListener(ResourceTaskListener<T> listener) {
        // A listener already present by equals is ignored, so it is called once per result.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ResourceTaskListener<T> listener) {
        listeners.remove(listener);
    }

    @Override
    public void run() {
        final T resource = worker.loadResourceSync(context, uri);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // The task leaves the worker's running map before the listeners run. A listener
                // that requests the same uri again therefore starts a new task instead of joining
                // this finished one.
                worker.onTaskFinished(ResourceTask.this);
                // The loop runs over a copy, so a listener may call removeListener during
                // delivery; listeners removed that way are still called this round.
                for (ResourceTaskListener<T> listener : new ArrayList<>(listeners)) {
                    if (resource != null) {
                        listener.onResourceTaskResult(ResourceTask.this, uri, resource);
                    } else {
                        listener.onResourceTaskFailure(ResourceTask.this, uri);
                    }
                }
                listeners.clear();
            }
        });
    }

    public interface ResourceTaskListener<T> {

        void onResourceTaskResult(ResourceTask<T> task, String uri, T resource);

        void onResourceTaskFailure(ResourceTask task, String uri);
    }
}
