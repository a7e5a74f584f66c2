// Stand-in for the Meituan Robust hot-fix runtime (not served by the registry): the interface a
// loaded patch implements. No patch is ever loaded here, so every method runs its own body.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupported(String methodName, Object[] args);

    Object accessDispatch(String methodName, Object[] args);
}
