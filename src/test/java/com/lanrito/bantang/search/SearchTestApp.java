package com.lanrito.bantang.search;

import android.content.Context;

import com.ex.sdk.android.app.context.ExApplication;

/**
 * Test host application: runs the search module's hooks in the order the app's Application
 * (BanTangApp) runs them, attachBaseContext then onCreate.
 */
public class SearchTestApp extends ExApplication {
    private final SearchApplicationDelegate searchInitializer = new SearchApplicationDelegate();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        searchInitializer.attachBaseContextMethodExit(this);
    }

    @Override
    public void onCreate() {
        searchInitializer.onCreateMethodEnter();
        super.onCreate();
        searchInitializer.onCreateMethodExit();
    }
}
