// Stand-in for Alibaba's AliAuth member SDK (com.ali.auth, not served by the registry): a Taobao
// login session.
package com.ali.auth.third.core.model;

public class Session {
    public String userid;
    public String openId;
    public String nick;
    public String avatarUrl;
}
