/*
 * Immutable pair of a string key and an integer index describing one share option; empty() builds
 * a placeholder with index 0.
 */
package com.lanrito.bantang.baselib.model.al.bean;

/**
 * @description 分享选项
 */
public class ShareOption {
    private String key;
    private int index;

    public ShareOption(String key, int index) {
        this.key = key;
        this.index = index;
    }

    public String getKey() {
        return key;
    }

    public int getIndex() {
        return index;
    }

    public static ShareOption empty() {
        return new ShareOption("", 0);
    }
}
