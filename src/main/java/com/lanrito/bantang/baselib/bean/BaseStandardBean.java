/*
 * Holds one standard item's ids, title, picture, price, brand and sales with bean accessors and no
 * other logic; every field is an object type, so each starts null.
 */
package com.lanrito.bantang.baselib.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;

/**
 * 单品（某一色号/规格）
 */
public class BaseStandardBean implements IKeepSource {
    private String standardId;
    /**
     * relationId is stored alongside standardId; nothing here checks that the two match anything.
     */
    private String relationId;
    private String title;
    private String pic;
    /**
     * priceMin is text; parse it before comparing amounts.
     */
    private String priceMin;
    private BtKbBrand btKbBrand;
    /**
     * monthSale is a boxed Integer, so an unknown count stays null rather than 0; unboxing it into
     * an int while null throws NullPointerException.
     */
    private Integer monthSale;
    /**
     * localPropsStr and localRecType have setters like the rest; the class neither fills nor reads
     * them itself.
     */
    private String localPropsStr;
    private String localRecType;

    public String getStandardId() {
        return standardId;
    }

    public void setStandardId(String standardId) {
        this.standardId = standardId;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(String priceMin) {
        this.priceMin = priceMin;
    }

    public BtKbBrand getBtKbBrand() {
        return btKbBrand;
    }

    public void setBtKbBrand(BtKbBrand btKbBrand) {
        this.btKbBrand = btKbBrand;
    }

    public Integer getMonthSale() {
        return monthSale;
    }

    public void setMonthSale(Integer monthSale) {
        this.monthSale = monthSale;
    }

    public String getLocalPropsStr() {
        return localPropsStr;
    }

    public void setLocalPropsStr(String localPropsStr) {
        this.localPropsStr = localPropsStr;
    }

    public String getLocalRecType() {
        return localRecType;
    }

    public void setLocalRecType(String localRecType) {
        this.localRecType = localRecType;
    }
}
