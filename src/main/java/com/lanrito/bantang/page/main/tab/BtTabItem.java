/*
 * Holds plain data for one tab: its title, type, drawable and color resource ids, and its selected
 * and login flags. BtTabView reads iconRes, selectedIconRes, textColorRes and title to draw the
 * tab and writes selected from select and unselect; the fields are package-private, so that view
 * reads some of them directly.
 */
package com.lanrito.bantang.page.main.tab;

import com.meituan.robust.ChangeQuickRedirect;

public class BtTabItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Icon shown when the tab is not selected, both when BtTabView binds the item and after
     * unselect.
     */
    int iconRes;
    int unselectedIconRes;
    int selectedIconRes;
    int textColorRes;
    int selectedTextColorRes;
    String title;
    BtTabType type;
    /**
     * Kept in step with the view by select and unselect.
     */
    boolean selected;
    boolean needLogin;

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public void setSelectedIconRes(int selectedIconRes) {
        this.selectedIconRes = selectedIconRes;
    }

    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSelectedTextColorRes() {
        return selectedTextColorRes;
    }

    public void setSelectedTextColorRes(int selectedTextColorRes) {
        this.selectedTextColorRes = selectedTextColorRes;
    }

    public void setUnselectedIconRes(int unselectedIconRes) {
        this.unselectedIconRes = unselectedIconRes;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public BtTabType getType() {
        return type;
    }

    public void setType(BtTabType type) {
        this.type = type;
    }
}
