// Stand-in for the Shumeng device-id SDK (cn.shuzilm, not served by the registry): the answer of
// an id query.
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
