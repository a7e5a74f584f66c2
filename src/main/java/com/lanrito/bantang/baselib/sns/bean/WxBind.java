/*
 * Carries the result of a WeChat bind: a status code, the openid, unionid, nickname and avatar URL
 * returned for it, a message and an expiry in seconds. Through fastjson @JSONField names on the
 * setters, the JSON keys openid, unionid, nickname and headimgurl map onto the camel-case fields.
 * isBindOk, isBindFail and isBindRpeat test status against 1, 2 and 3. The default status of 0
 * makes all three false.
 */
package com.lanrito.bantang.baselib.sns.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ex.sdk.android.utils.proguard.IKeepSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 微信绑定相关信息的Bean
 */

public class WxBind implements IKeepSource {

    /**
     * 当前绑定状态
     */
    private int status;
    /**
     * 绑定的Openid
     */
    private String openId;
    /**
     * 绑定Unionid
     */
    private String unionId;
    /**
     * 绑定昵称
     */
    private String nickName;
    /**
     * 微信头像路径
     */
    private String headImageUrl;
    /**
     * 描述信息
     */
    private String message;
    /**
     * 过期秒数
     */
    private long expire_seconds = -1;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * Binds the lowercase JSON key openid to this setter when deserializing.
     */
    @JSONField(name = "openid")
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    @JSONField(name = "unionid")
    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getNickName() {
        return nickName;
    }

    @JSONField(name = "nickname")
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    /**
     * Binds the JSON key headimgurl to headImageUrl.
     */
    @JSONField(name = "headimgurl")
    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Status 1; a status outside 1 to 3 satisfies none of the three checks.
     */
    public boolean isBindOk() {
        return 1 == status;
    }

    /**
     * 是否绑定失败
     */
    public boolean isBindFail() {
        return 2 == status;
    }

    /**
     * 是否绑定重复
     */
    public boolean isBindRpeat() {
        return 3 == status;
    }

    public long getExpire_seconds() {
        return expire_seconds;
    }

    /**
     * Returns this so calls can be chained: new
     * WxBind().setExpire_seconds(7200).getExpire_seconds() gives 7200. The value stays -1 if this
     * is never called.
     */
    public WxBind setExpire_seconds(long expire_seconds) {
        this.expire_seconds = expire_seconds;
        return this;
    }

    @Override
    public String toString() {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6447, new Class[]{}, String.class);
        if (patchProxy.isSupported) {
            return (String) patchProxy.result;
        } else {
            // Lists every field and wraps the strings in quotes, so a null openId prints as
            // openId='null'.
            return "WxBind{" +
                    "status=" + status +
                    ", openId='" + openId + '\'' +
                    ", unionId='" + unionId + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", headImageUrl='" + headImageUrl + '\'' +
                    ", message='" + message + '\'' +
                    ", expire_seconds=" + expire_seconds +
                    '}';
        }
    }

    /**
     * Static redirect passed to the PatchProxy.proxy call in toString.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


}
