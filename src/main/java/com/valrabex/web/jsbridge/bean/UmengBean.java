/*
 * Maps a JavaScript JSON payload to a click key and an info string, both null until set and
 * returned unchanged.
 */
package com.valrabex.web.jsbridge.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;

/**
 * JS Json to bean
 */

public class UmengBean implements IKeepSource {

    private String clickKey;
    private String info;

    public String getClickKey() {
        return clickKey;
    }

    public void setClickKey(String clickKey) {
        this.clickKey = clickKey;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
