package com.ex.sdk.android.app.context;

import android.app.Application;

/**
 * Adds nothing to the platform Application; it behaves exactly like Application.
 */
public class ExApplication extends Application {

}
