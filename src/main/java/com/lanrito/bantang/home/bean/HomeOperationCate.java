/*
 * Bean for one category tab with an id, a title and a list of items, each null until set.
 */
package com.lanrito.bantang.home.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;

import java.util.List;

/**
 * 首页分类Tab
 */
public class HomeOperationCate implements IKeepSource {
    private String cateId;
    private String title;
    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show
     * here too.
     */
    private List<HomeStandardBean> localHomeStandard;

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<HomeStandardBean> getLocalHomeStandard() {
        return localHomeStandard;
    }

    public void setLocalHomeStandard(List<HomeStandardBean> localHomeStandard) {
        this.localHomeStandard = localHomeStandard;
    }
}
