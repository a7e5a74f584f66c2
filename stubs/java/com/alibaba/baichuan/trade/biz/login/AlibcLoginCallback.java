// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, not served by the registry): the result of
// a Taobao login.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code, String userId, String nick);

    void onFailure(int code, String msg);
}
