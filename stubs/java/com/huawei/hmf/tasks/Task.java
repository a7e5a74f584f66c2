// Stand-in for Huawei HMS Push (com.huawei.hms.push / com.huawei.hmf.tasks, served only by Huawei's
// own repository, not by the registry). A task that has completed, successfully or with an
// exception; a listener added to it is told at once.
package com.huawei.hmf.tasks;

public class Task<TResult> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }
}
