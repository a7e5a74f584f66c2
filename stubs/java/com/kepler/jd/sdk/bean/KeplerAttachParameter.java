// Stand-in for the JD Kepler SDK (com.kepler.jd, not served by the registry): the parameters a JD
// page open carries (position and union ids, the order's customer info); getShowInfo lists them.
package com.kepler.jd.sdk.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeplerAttachParameter {

    private final Map<String, String> params = new LinkedHashMap<>();
    private String customerInfo;

    public void putKeplerAttachParameter(String key, String value) {
        params.put(key, value);
    }

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
    }

    public String getShowInfo() {
        return params + " customerInfo=" + customerInfo;
    }
}
