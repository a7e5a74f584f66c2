/*
 * Converts one channel's raw payload, of any type, into an ExPushMessage.
 */
package com.ex.sdk.push.config;

import com.ex.sdk.push.ExPushChannel;
import com.ex.sdk.push.ExPushMessage;

public interface MessageParser {
    <T> ExPushMessage parse(ExPushChannel exPushChannel, T t);
}
