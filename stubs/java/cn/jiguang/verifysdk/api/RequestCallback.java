// Stand-in for JiGuang JVerification (cn.jiguang.verifysdk, not served by the registry): the
// result of init.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T content);
}
