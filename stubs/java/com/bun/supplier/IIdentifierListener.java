// Stand-in for the MSA OAID SDK (com.bun, not served by the registry): the result callback.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
