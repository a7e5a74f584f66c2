// Stand-in for the vivo push SDK (com.vivo.push, a vendor AAR no registry serves). Told the state a
// push action ended in (0: done).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
