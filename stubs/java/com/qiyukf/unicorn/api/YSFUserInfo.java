// Stand-in for the Qiyu customer-service SDK (com.qiyukf, not served by the registry): the visitor
// the chat is opened for (id, token, labels as JSON).
package com.qiyukf.unicorn.api;

public class YSFUserInfo {

    public String userId;
    public String authToken;
    public String data;
}
