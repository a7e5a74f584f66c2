/*
 * Serializable bean for the server switch on one-tap phone binding; fastjson maps the JSON key
 * "switch" onto bind_switch.
 */
package com.lanrito.bantang.user.physical.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 一键绑定-手机号-后台开关字段
 */

public class SwitchBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;


    //true：开启 false:关闭
    @JSONField(name = "switch")
    private boolean bind_switch;

    public boolean isBind_switch() {
        return bind_switch;
    }

    public void setBind_switch(boolean bind_switch) {
        this.bind_switch = bind_switch;
    }

}
