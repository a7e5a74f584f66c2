// Stand-in for Huawei HMS Push (com.huawei.hms.push / com.huawei.hmf.tasks, served only by Huawei's
// own repository, not by the registry). Told when a task completes.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
