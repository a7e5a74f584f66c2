/*
 * Keeps a single IPageTipBuilder in a static field: getInstance returns the last value passed to
 * setInstance, or null before any call.
 */
package com.ex.sdk.android.app.page.container;

import com.ex.sdk.android.app.page.container.tiper.IPageTipBuilder;

/**
 * 持有全局的IPageTipBuilder实例
 */
public class ActivePageHolder {
    private static IPageTipBuilder instance;

    public static void setInstance(IPageTipBuilder provider) {
        instance = provider;
    }

    public static IPageTipBuilder getInstance() {
        return instance;
    }

}
