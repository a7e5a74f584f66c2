/*
 * Bean for the login response, filled by fastjson: user_id maps onto userId through JSONField, and
 * the other fields map by their own names. toAccount copies all six into the Account kept locally.
 */
package com.lanrito.bantang.user.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ex.android.accounts.bean.Account;
import com.ex.sdk.android.utils.proguard.IKeepSource;

/**
 * 登录接口返回的用户信息
 */
public class UserInfo implements IKeepSource {

    @JSONField(name = "user_id")
    private String userId;

    private String mobile;

    private String username;

    private String token;

    private String gender;

    private String avatar;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 转换为本地保存的账号
     */
    public Account toAccount() {
        // The arguments are positional and all strings, so a wrong order still compiles; null
        // fields are passed on as null.
        return new Account(userId, mobile, username, token, gender, avatar);
    }
}
