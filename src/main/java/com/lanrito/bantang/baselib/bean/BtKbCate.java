/*
 * Carries one category name, bCateName2, through a plain getter and setter; it stays null until
 * set.
 */
package com.lanrito.bantang.baselib.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;

/**
 * 商品所属的二级类目
 */
public class BtKbCate implements IKeepSource {
    private String bCateName2;

    public String getBCateName2() {
        return bCateName2;
    }

    public void setBCateName2(String bCateName2) {
        this.bCateName2 = bCateName2;
    }
}
