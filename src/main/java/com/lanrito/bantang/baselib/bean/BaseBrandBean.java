/*
 * Holds one brand's ids, logo address and names as plain strings with bean accessors; nothing is
 * checked, and any field not set stays null.
 */
package com.lanrito.bantang.baselib.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;

/**
 * 品牌
 */
public class BaseBrandBean implements IKeepSource {
    /**
     * brandId and btBrandId are kept apart; nothing here links or converts one to the other.
     */
    private String brandId;
    private String btBrandId;
    private String brandLogo;
    /**
     * btBrandName and btBrandNameEn are set separately, so either may be null while the other has
     * text.
     */
    private String btBrandName;
    private String btBrandNameEn;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBtBrandId() {
        return btBrandId;
    }

    public void setBtBrandId(String btBrandId) {
        this.btBrandId = btBrandId;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getBtBrandName() {
        return btBrandName;
    }

    public void setBtBrandName(String btBrandName) {
        this.btBrandName = btBrandName;
    }

    public String getBtBrandNameEn() {
        return btBrandNameEn;
    }

    public void setBtBrandNameEn(String btBrandNameEn) {
        this.btBrandNameEn = btBrandNameEn;
    }
}
