/*
 * Runs UserApplicationDelegate's hooks around ExApplication's lifecycle: the attach hook after the
 * base context is set, and the enter and exit hooks on either side of ExApplication's own
 * onCreate.
 */
package com.lanrito.bantang.user;

import android.content.Context;

import com.ex.sdk.android.app.context.ExApplication;
import com.lanrito.bantang.UserApplicationDelegate;

/**
 * Test host application: runs the user module's hooks in the order the app's Application
 * (BanTangApp) runs them, attachBaseContext then onCreate.
 */
public class UserTestApp extends ExApplication {
    private final UserApplicationDelegate userInitializer = new UserApplicationDelegate();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super, so the hook receives an application whose base context is already
        // attached.
        userInitializer.attachBaseContextMethodExit(this);
    }

    @Override
    public void onCreate() {
        userInitializer.onCreateMethodEnter();
        super.onCreate();
        userInitializer.onCreateMethodExit();
    }
}
