/*
 * Keeps the Application passed to attachBaseContextMethodExit in a static field so any code can
 * reach it through getApplication; both onCreate hooks are empty.
 */
package com.ex.sdk.android.core;

import android.app.Application;

import com.ex.sdk.android.template.IModuleInitTemplate;

public class SdkApplication implements IModuleInitTemplate {

    private static Application application;

    @Override
    public void attachBaseContextMethodExit(Application application) {
        this.application = application;
    }

    /**
     * Returns null until attachBaseContextMethodExit has run.
     */
    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreateMethodEnter(){}

    @Override
    public void onCreateMethodExit(){}

}
