/*
 * Holds a product's brand name in two forms, btBrandName and btBrandNameEn, as plain get/set
 * pairs; either stays null until set.
 */
package com.lanrito.bantang.baselib.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;

/**
 * 商品所属品牌
 */
public class BtKbBrand implements IKeepSource {
    private String btBrandName;
    private String btBrandNameEn;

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
