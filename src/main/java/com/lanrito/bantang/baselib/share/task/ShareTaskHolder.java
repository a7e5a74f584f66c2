/*
 * Holds at most one HTTP task for a share and lets callers check it and cancel it. cancel() aborts
 * the task only when hasRunningTask() reports it running, then drops the reference either way.
 */
package com.lanrito.bantang.baselib.share.task;

import com.ex.android.http.task.HttpTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 持有分享相关的网络任务
 */
public class ShareTaskHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private HttpTask task;

    private TaskListener listener;

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public boolean hasRunningTask() {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6429, new Class[]{}, Boolean.TYPE);
        if (patchProxy.isSupported) {
            return (boolean) patchProxy.result;
        }
        // A null task reports false, so isRunning() is never called on null.
        return task != null && task.isRunning();
    }

    public void cancel() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6430, new Class[]{}, Void.TYPE).isSupported)
            return;
        if (this.hasRunningTask()) {
            task.abort();
        }
        // Cleared even when nothing was aborted, so hasRunningTask() is false afterwards.
        this.task = null;
    }

    public void reset() {
    }


    /**
     * 监听器
     */
    public interface TaskListener {


    }
}
