package com.ex.sdk.push;

import android.content.Context;

/**
 * 透传消息监听器
 *
 */
public interface PushMessageListener {


    /**
     * 所有通道的通知栏消息被点击回调（自建通知与厂商通知）
     *
     * @param context 上下文
     * @param channel 通道类型
     * @param message 透传消息
     */
    void onNotificationClicked(Context context, ExPushChannel channel, ExPushMessage message);

    /**
     * 判断是否拦截消息
     *
     * @param channel 通道类型
     * @param message 透传消息
     * @return 返回true则拦截消息，否则进行通知栏提示
     */
    boolean interceptMessage(ExPushChannel channel, ExPushMessage message);

    /**
     * 厂商通道展示的通知栏消息到达（返回值不使用）
     *
     * @param channel 消息通道
     * @param msg     消息体
     */
    boolean onNotificationArrived(ExPushChannel channel, ExPushMessage msg);

}
