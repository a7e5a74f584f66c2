// Stand-in for JiGuang JVerification (cn.jiguang.verifysdk, not served by the registry): the
// result of a pre-login (the operator's masked number).
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int status, String content, String operator, String phone);
}
