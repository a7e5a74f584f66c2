package com.ex.sdk.android.core;

import android.app.Application;

public class SdkApplication {

    private static Application application;

    /**
     * This instance setter writes a static field, so every instance shares the value.
     */
    public void setApplication(Application application) {
        this.application = application;
    }

    public static Application getApplication() {
        return application;
    }

    public void onInit(){}

    public void onRelease(){}

}
