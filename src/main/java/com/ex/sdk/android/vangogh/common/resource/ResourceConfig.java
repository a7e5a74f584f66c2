/*
 * Mutable holder of worker settings that ResourceWorker reads on every download, trim and log
 * call, so a change takes effect on the next one. A fresh instance has a null cache folder, which
 * makes every remote load fail. It also has maxSize 0, which turns trimming off, and logging
 * switched off.
 */
package com.ex.sdk.android.vangogh.common.resource;

/**
 * Settings of a ResourceWorker: the folder remote resources are downloaded into, the most bytes
 * that folder keeps, and the log switch and tag.
 */
public class ResourceConfig {
    private String cacheDir;
    private int maxSize;
    private String traceName;
    private boolean enabled;

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public String getTraceName() {
        return traceName;
    }

    public void setTraceName(String traceName) {
        this.traceName = traceName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
