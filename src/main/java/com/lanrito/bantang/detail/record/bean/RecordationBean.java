/*
 * Plain data holder for one record. Each private field has a matching getter and setter, and none
 * of them checks, converts or copies the value.
 */
package com.lanrito.bantang.detail.record.bean;

import com.lanrito.bantang.baselib.bean.BaseRecordationBean;

import java.util.List;

/**
 * 备案（详情头部与相关推荐）
 */
public class RecordationBean extends BaseRecordationBean {
    private String pic;
    private String cnName;
    private String enName;
    private String specification;
    /**
     * The list reference is stored as given, so changes made to it after setEffectList show
     * through getEffectList.
     */
    private List<String> effectList;
    private String safeScore;
    private String safeColor;
    private String localRecType;
    /**
     * localPos is 0 until it is set, since an int field cannot be null.
     */
    private int localPos;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public List<String> getEffectList() {
        return effectList;
    }

    public void setEffectList(List<String> effectList) {
        this.effectList = effectList;
    }

    public String getSafeScore() {
        return safeScore;
    }

    public void setSafeScore(String safeScore) {
        this.safeScore = safeScore;
    }

    public String getSafeColor() {
        return safeColor;
    }

    public void setSafeColor(String safeColor) {
        this.safeColor = safeColor;
    }

    public String getLocalRecType() {
        return localRecType;
    }

    public void setLocalRecType(String localRecType) {
        this.localRecType = localRecType;
    }

    public int getLocalPos() {
        return localPos;
    }

    public void setLocalPos(int localPos) {
        this.localPos = localPos;
    }
}
