// Stand-in for the Qiyu customer-service SDK (com.qiyukf, not served by the registry): told when
// the visitor taps a quick entry button of the chat page.
package com.qiyukf.unicorn.api;

import android.content.Context;

public interface QuickEntryListener {

    void onClick(Context context, String shopId, QuickEntry quickEntry);
}
