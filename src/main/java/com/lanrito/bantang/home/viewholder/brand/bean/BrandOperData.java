/*
 * Holds one brand-wall row's entries; the setter stores the given list itself rather than a copy.
 */
package com.lanrito.bantang.home.viewholder.brand.bean;

import com.lanrito.bantang.baselib.bean.BaseOperBean;

import java.util.List;

/**
 * 首页品牌墙一行的数据
 */
public class BrandOperData {
    private List<BaseOperBean> brandOpers;

    public List<BaseOperBean> getBrandOpers() {
        return brandOpers;
    }

    public void setBrandOpers(List<BaseOperBean> brandOpers) {
        this.brandOpers = brandOpers;
    }
}
