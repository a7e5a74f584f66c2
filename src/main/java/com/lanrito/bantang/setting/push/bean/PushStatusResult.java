/*
 * Plain data holder for a push-settings result: one system-level switch with its on and off tip
 * texts, a list of further switches, and a footer tip. It implements IKeepSource. Each field has a
 * getter and setter pair whose names mirror the snake_case field name exactly.
 */
package com.lanrito.bantang.setting.push.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class PushStatusResult implements IKeepSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String footer_tips;
    /**
     * Null until a list is set. The getter hands back this same list reference, so changes made
     * through it show up here.
     */
    private List<PushStatus> switch_list;
    private PushStatus system_switch;
    private String system_tips_off;
    private String system_tips_on;

    public PushStatus getSystem_switch() {
        return this.system_switch;
    }

    public void setSystem_switch(PushStatus system_switch) {
        this.system_switch = system_switch;
    }

    public String getSystem_tips_on() {
        return this.system_tips_on;
    }

    public void setSystem_tips_on(String system_tips_on) {
        this.system_tips_on = system_tips_on;
    }

    public String getSystem_tips_off() {
        return this.system_tips_off;
    }

    public void setSystem_tips_off(String system_tips_off) {
        this.system_tips_off = system_tips_off;
    }

    public String getFooter_tips() {
        return this.footer_tips;
    }

    public void setFooter_tips(String footer_tips) {
        this.footer_tips = footer_tips;
    }

    public List<PushStatus> getSwitch_list() {
        return this.switch_list;
    }

    public void setSwitch_list(List<PushStatus> switch_list) {
        this.switch_list = switch_list;
    }
}
