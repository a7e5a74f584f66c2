package com.ex.sdk.push;

/**
 * 推送token监听器
 *
 */
public interface TokenListener {


    /**
     * 收到Token回调
     *
     * @param channel      消息通道
     * @param registration 注册参数
     * @param token        推送token
     */
    void onTokenReceived(ExPushChannel channel, PushRegistration registration, String token);

}
