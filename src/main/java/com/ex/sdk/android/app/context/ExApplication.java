package com.ex.sdk.android.app.context;

import android.app.Application;
import android.content.Context;

/**
 * The platform Application that also keeps itself as the process-wide app context.
 */
public class ExApplication extends Application {

    private static Context appContext;

    /**
     * Null until the application has been attached.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appContext = this;
    }
}
