/*
 * Lazily created singleton that provides a shared default LogCallback. All three of its methods
 * ignore their arguments, so callers can always log through it without null checks.
 */
package com.ex.sdk.android.wolverine.log;

public class PatchCallbackHolder {
    private static PatchCallbackHolder instance;

    private PatchCallbackHolder() {
    }

    public static PatchCallbackHolder getInstance() {
        if (instance == null)
            instance = new PatchCallbackHolder();
        return instance;
    }


    /**
     * Built on the first getDefaultCallback call and reused after that.
     */
    private LogCallback defaultCallback;

    public LogCallback getDefaultCallback() {
        if (defaultCallback == null) {
            defaultCallback = new LogCallback() {

                @Override
                public void onError(String className, String methodName, String errorMsg) {
                    // do nothing
                }

                @Override
                public void onMessage(String className, String methodName, String msg) {
                    // do nothing
                }

                @Override
                public void onServerError(String cls, String mtd, String errMsg, int serverErrCode) {
                    // do nothing
                }
            };
        }
        return defaultCallback;
    }
}
