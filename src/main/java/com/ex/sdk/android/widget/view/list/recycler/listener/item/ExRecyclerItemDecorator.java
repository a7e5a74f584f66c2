/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package com.ex.sdk.android.widget.view.list.recycler.listener.item;

public interface ExRecyclerItemDecorator {
}
