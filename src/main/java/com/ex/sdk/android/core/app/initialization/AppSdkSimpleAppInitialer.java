/*
 * Passes AbstractAppInitializer's onBackgroundInit straight to onInitInBackground with the same
 * application; that method does nothing unless a subclass overrides it.
 */
package com.ex.sdk.android.core.app.initialization;

import android.app.Application;

import com.ex.sdk.android.core.app.init.AbstractAppInitializer;

/**
 * An initializer whose work runs on AppInitManager's background thread, through
 * {@link #onInitInBackground}.
 */
public abstract class AppSdkSimpleAppInitialer extends AbstractAppInitializer {

    @Override
    public void onBackgroundInit(Application application) {
        onInitInBackground(application);
    }

    public void onInitInBackground(Application application) {
    }
}
