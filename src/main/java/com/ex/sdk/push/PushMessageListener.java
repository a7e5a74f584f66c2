package com.ex.sdk.push;

import android.content.Context;

/**
 * 透传消息监听器
 *
 */
public interface PushMessageListener {


    /**
     * 所有通道接收到消息回调
     *
     * @param context 上下文
     * @param channel 通道类型
     * @param message 透传消息
     */
    void onMessageArrived(Context context, ExPushChannel channel, ExPushMessage message);

    /**
     * 判断是否拦截消息
     *
     * @param channel 通道类型
     * @param message 透传消息
     * @return 返回true则拦截消息，否则进行通知栏提示
     */
    boolean interceptMessage(ExPushChannel channel, ExPushMessage message);

    /**
     * 通知栏被点击
     *
     * @param channel 消息通道
     * @param msg     消息体
     */
    boolean interceptClick(ExPushChannel channel, ExPushMessage msg);

}
