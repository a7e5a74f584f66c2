/*
 * Holds one relation's id, price, name, picture and selection flag with bean accessors and no
 * other logic. Being Serializable, it can only take fields that are Serializable too, or writing
 * it out throws NotSerializableException.
 */
package com.lanrito.bantang.baselib.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;

import java.io.Serializable;

/**
 * 单品的一个色号/规格
 */
public class BaseRelationBean implements IKeepSource, Serializable {
    private String relationId;
    /**
     * priceMin is text, so numeric order needs parsing first.
     */
    private String priceMin;
    private String localStandardId;
    private String relationName;
    private String pic;
    /**
     * localChecked starts false, and its getter is get-style, getLocalChecked, not is-style.
     */
    private boolean localChecked;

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

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public boolean getLocalChecked() {
        return localChecked;
    }

    public void setLocalChecked(boolean localChecked) {
        this.localChecked = localChecked;
    }
}
