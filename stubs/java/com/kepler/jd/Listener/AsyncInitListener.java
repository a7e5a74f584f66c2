// Stand-in for the JD Kepler SDK (com.kepler.jd, not served by the registry): the result of
// KeplerApiManager.asyncInitSdk.
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
