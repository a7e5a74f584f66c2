// Stand-in for the JD Kepler SDK (com.kepler.jd, not served by the registry): the answer of a
// login-state check (data on success, error otherwise).
package com.kepler.jd.Listener;

public interface ActionCallBck {
    boolean onDateCall(int key, String info);

    boolean onErrCall(int key, String error);
}
