// Stand-in for the MSA OAID SDK (com.bun, not served by the registry): the id supplier it hands to
// the listener. Only the members the app calls.
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
