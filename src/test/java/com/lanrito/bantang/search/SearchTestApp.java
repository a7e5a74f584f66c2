/*
 * Gives the search tests an ExApplication whose startup runs the search module's delegate around
 * the base class's own lifecycle. Every Robolectric sandbox configured with SearchTestApp
 * therefore starts with that setup done.
 */
package com.lanrito.bantang.search;

import android.content.Context;

import com.ex.android.accounts.UserLoginManager;
import com.ex.sdk.android.app.context.ExApplication;
import com.lanrito.bantang.baselib.app.BanTangAppInitialize;

/**
 * Test host application: runs the search module's hooks in the order the app's Application
 * (BanTangApp) runs them, attachBaseContext then onCreate, after the app's initializer has taken the
 * application and the account manager that every request reads its token from is set up.
 */
public class SearchTestApp extends ExApplication {
    private final SearchApplicationDelegate searchInitializer = new SearchApplicationDelegate();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        BanTangAppInitialize.Companion.getINSTANCE().attachBaseContext(this);
        UserLoginManager.INSTANCE.init(this);
        searchInitializer.attachBaseContextMethodExit(this);
    }

    @Override
    public void onCreate() {
        // The enter hook runs before super.onCreate and the exit hook after it, so the delegate
        // wraps the base initialisation on both sides.
        searchInitializer.onCreateMethodEnter();
        super.onCreate();
        searchInitializer.onCreateMethodExit();
    }
}
