// Stand-in for JiGuang JVerification (cn.jiguang.verifysdk, not served by the registry): the
// result of a one-key login (the operator's token).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int status, String token, String operator);
}
