// Stand-in for the JD Kepler SDK (com.kepler.jd, not served by the registry): the result of a
// JD login.
package com.kepler.jd.Listener;

public interface LoginListener {
    void authSuccess();

    void authFailed(int code);
}
