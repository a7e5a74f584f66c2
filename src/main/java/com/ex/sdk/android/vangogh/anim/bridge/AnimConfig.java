/*
 * Mutable settings for the animation layer: a cache directory, a size limit, an enabled switch
 * that gates debug logging, and the trace name used as the log channel. DefaultAnimDelegate fills
 * in defaults for unset fields.
 */
package com.ex.sdk.android.vangogh.anim.bridge;

public class AnimConfig {
    private String cacheDir;
    private int maxSize;
    private boolean enabled;
    private String traceName;

    public String getCacheDir() {
        return cacheDir;
    }

    public AnimConfig setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
        return this;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public AnimConfig setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public AnimConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public String getTraceName() {
        return traceName;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot be chained.
     */
    public void setTraceName(String traceName) {
        this.traceName = traceName;
    }
}
