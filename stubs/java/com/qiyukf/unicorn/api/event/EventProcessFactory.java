// Stand-in for the Qiyu customer-service SDK (com.qiyukf, not served by the registry): gives the
// app's handler for a chat event type, or null for the chat's own handling.
package com.qiyukf.unicorn.api.event;

public interface EventProcessFactory {

    UnicornEventBase<?> eventOf(int eventType);
}
