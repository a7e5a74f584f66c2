package com.lanrito.bantang.baselib.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;

import java.io.Serializable;

/**
 * 单品的一个色号/规格
 */
public class BaseRelationBean implements IKeepSource, Serializable {
    private String relationId;
    private String priceMin;
    private String localStandardId;

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(String priceMin) {
        this.priceMin = priceMin;
    }

    public String getLocalStandardId() {
        return localStandardId;
    }

    public void setLocalStandardId(String localStandardId) {
        this.localStandardId = localStandardId;
    }
}
