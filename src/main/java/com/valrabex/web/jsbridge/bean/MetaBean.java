/*
 * Carries page settings a web page passes to native code: a back-button callback name, a
 * visibility flag, the right-hand title, link, colour and picture, a login requirement and the
 * current page. All fields are strings left null until set, and isShouldBeLogin is the only member
 * that interprets one of them.
 */
package com.valrabex.web.jsbridge.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;

/**
 * Meta bean
 */

public class MetaBean implements IKeepSource {

    private String nativeNavBackButtonCallBack;
    /**
     * can_be_show is kept as raw text and is not parsed here, unlike should_be_login.
     */
    private String can_be_show;
    private String right_title;
    private String right_url;
    private String right_color;
    private String should_be_login;
    private String right_pic_url;
    private String right_color_changed;
    private String curPage;

    public String getNativeNavBackButtonCallBack() {
        return nativeNavBackButtonCallBack;
    }

    public void setNativeNavBackButtonCallBack(String nativeNavBackButtonCallBack) {
        this.nativeNavBackButtonCallBack = nativeNavBackButtonCallBack;
    }

    public String getCan_be_show() {
        return can_be_show;
    }

    public void setCan_be_show(String can_be_show) {
        this.can_be_show = can_be_show;
    }

    public String getRight_title() {
        return right_title;
    }

    public void setRight_title(String right_title) {
        this.right_title = right_title;
    }

    public String getRight_url() {
        return right_url;
    }

    public void setRight_url(String right_url) {
        this.right_url = right_url;
    }

    public String getRight_color() {
        return right_color;
    }

    public void setRight_color(String right_color) {
        this.right_color = right_color;
    }

    public String getShould_be_login() {
        return should_be_login;
    }

    public void setShould_be_login(String should_be_login) {
        this.should_be_login = should_be_login;
    }

    /**
     * Only the text "1" gives true; null, "0", "true" or any other value gives false, because
     * equalsIgnoreCase is called on the literal and returns false for a null argument.
     */
    public boolean isShouldBeLogin() {
        return "1".equalsIgnoreCase(should_be_login);
    }

    public String getRight_pic_url()
    {
        return this.right_pic_url;
    }

    public void setRight_pic_url(String value) {
        this.right_pic_url = value;
    }

    public String getRight_color_changed()
    {
        return this.right_color_changed;
    }

    public void setRight_color_changed(String value) {
        this.right_color_changed = value;
    }

    public String getCurPage() {
        return curPage;
    }

    public void setCurPage(String curPage) {
        this.curPage = curPage;
    }
}
