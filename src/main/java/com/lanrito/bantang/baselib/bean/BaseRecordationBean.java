/*
 * Holds one record's id and lowest price as strings; both stay null until set, and priceMin must
 * be parsed before any numeric compare.
 */
package com.lanrito.bantang.baselib.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;

/**
 * 备案
 */
public class BaseRecordationBean implements IKeepSource {
    private String recordId;
    private String priceMin;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(String priceMin) {
        this.priceMin = priceMin;
    }
}
