package com.ex.sdk.android.app.page.container;

import com.ex.sdk.android.app.page.container.tip.ContainerProvider;

/**
 * 持有全局的ContainerProvider实例
 */
public class ActivePageHolder {
    /**
     * A single static reference, replaced on each set and null until the first set.
     */
    private static ContainerProvider instance;

    public static void setInstance(ContainerProvider provider) {
        instance = provider;
    }

    public static ContainerProvider getInstance() {
        return instance;
    }

}
