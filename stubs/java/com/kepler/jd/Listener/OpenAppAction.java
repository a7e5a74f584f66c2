// Stand-in for the JD Kepler SDK (com.kepler.jd, not served by the registry): the status of a JD
// page open (KeplerApiManager.OPEN_UNAVAILABLE here, no JD client or page service is reachable).
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status);
}
