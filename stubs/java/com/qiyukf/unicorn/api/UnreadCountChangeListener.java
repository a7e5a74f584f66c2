// Stand-in for the Qiyu customer-service SDK (com.qiyukf, not served by the registry): told the
// number of unread chat messages when it changes.
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {

    void onUnreadCountChange(int count);
}
