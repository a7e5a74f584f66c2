/*
 * Adds only relationName to BaseStandardBean, so it works wherever a BaseStandardBean is expected.
 */
package com.lanrito.bantang.home.bean;

import com.lanrito.bantang.baselib.bean.BaseStandardBean;

/**
 * 首页单品：推荐流和分类Tab里的一个色号/规格
 */
public class HomeStandardBean extends BaseStandardBean {
    private String relationName;

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }
}
