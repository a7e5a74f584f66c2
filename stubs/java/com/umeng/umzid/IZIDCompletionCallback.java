// Stand-in for Umeng's device-id library (see ZIDManager): the answer to ZIDManager.init.
package com.umeng.umzid;

public interface IZIDCompletionCallback {
    void onSuccess(String zid);

    void onFailure(String code, String message);
}
