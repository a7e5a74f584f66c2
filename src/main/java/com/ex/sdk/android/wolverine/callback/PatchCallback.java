/*
 * Receives a patch outcome: a result on success, or an integer error code on failure.
 */
package com.ex.sdk.android.wolverine.callback;

import com.ex.sdk.android.wolverine.model.bean.HotFixResult;

public interface PatchCallback {
    void onSuccess(HotFixResult patchInfo);

    void onFailure(int errCode);
}
