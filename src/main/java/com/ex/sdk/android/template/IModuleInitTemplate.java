package com.ex.sdk.android.template;

import android.app.Application;

/**
 * A module's share of the application's start: the Application calls these from its
 * attachBaseContext and around its onCreate.
 */
public interface IModuleInitTemplate {

    /**
     * The base context is attached; the module keeps the application.
     */
    void attachBaseContextMethodExit(Application application);

    /**
     * Application.onCreate begins.
     */
    void onCreateMethodEnter();

    /**
     * Application.onCreate has done the app-wide init.
     */
    void onCreateMethodExit();
}
