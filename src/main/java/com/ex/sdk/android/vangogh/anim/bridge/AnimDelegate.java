/*
 * Read-only view of the active animation settings that AnimManager forwards its queries to.
 */
package com.ex.sdk.android.vangogh.anim.bridge;

public interface AnimDelegate {
    AnimConfig getConfig();
    boolean isEnabled();
    String getTraceName();
}
