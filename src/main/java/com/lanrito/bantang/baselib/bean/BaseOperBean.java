/*
 * Holds one slot's id, title, picture, link and type as plain strings; no field is checked or
 * derived.
 */
package com.lanrito.bantang.baselib.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;

/**
 * 运营位
 */
public class BaseOperBean implements IKeepSource {
    /**
     * elementId is only stored here; nothing in the class compares or parses it.
     */
    private String elementId;
    private String title;
    private String pic;
    private String url;
    /**
     * type is text, so callers match it with equals; an unset type is null.
     */
    private String type;

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
