// Stand-in for the Qiyu customer-service SDK (com.qiyukf, not served by the registry): the base
// of a custom chat event.
package com.qiyukf.unicorn.api.event;

public abstract class UnicornEventBase<T> {
}
