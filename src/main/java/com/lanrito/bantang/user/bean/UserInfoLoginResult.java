/*
 * Holds the parsed login reply: fastjson binds the JSON key "data" to userInfo, while the status
 * code and message come from BaseNetworkResponse.
 */
package com.lanrito.bantang.user.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ex.sdk.android.frame.net.gemini.response.BaseNetworkResponse;

/**
 * 登录接口的整个返回：status_code、message 和 data（用户信息）
 */
public class UserInfoLoginResult extends BaseNetworkResponse {

    @JSONField(name = "data")
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
