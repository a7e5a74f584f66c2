// Stand-in for the Qiyu customer-service SDK (com.qiyukf, not served by the registry): the app's
// handlers for the chat's events.
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.event.EventProcessFactory;

public class SDKEvents {

    public EventProcessFactory eventProcessFactory;
}
