/*
 * Bean for one result on the ingredient tab, adding its own fields to BaseRecordationBean. View
 * type 17 makes SearchContentAdapter show it in a SearchIngredientListItemViewHolder. Getters
 * return whatever the setters stored, or null if never set.
 */
package com.lanrito.bantang.search.bean.remote.list;

import com.lanrito.bantang.baselib.bean.BaseRecordationBean;
import com.lanrito.bantang.search.model.BaseSearchModel;

import java.util.List;

/**
 * 查成分tab的搜索结果：一条备案（成分、参考价与安全分）
 */
public class SearchRecordCodeBean extends BaseRecordationBean implements BaseSearchModel {
    private String pic;
    private String cnName;
    /**
     * The setter stores the given list itself, not a copy.
     */
    private List<String> partContents;
    private String prop;
    private PartInfo partInfo;
    private String localRecType;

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

    public List<String> getPartContents() {
        return partContents;
    }

    public void setPartContents(List<String> partContents) {
        this.partContents = partContents;
    }

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public PartInfo getPartInfo() {
        return partInfo;
    }

    public void setPartInfo(PartInfo partInfo) {
        this.partInfo = partInfo;
    }

    public String getLocalRecType() {
        return localRecType;
    }

    public void setLocalRecType(String localRecType) {
        this.localRecType = localRecType;
    }

    @Override
    public int getViewType() {
        return BaseSearchModel.VIEW_TYPE_INGREDIENT_LIST_ITEM;
    }

    /** 成分安全信息 */
    public static class PartInfo {
        /**
         * PartInfo is static, so it can be created without an enclosing bean. score is kept as
         * text, so any numeric use has to parse it.
         */
        private String score;

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
