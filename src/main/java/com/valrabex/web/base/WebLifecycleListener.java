/*
 * Extends LifecycleObserver so that an implementation can be added to a host's Lifecycle.
 */
package com.valrabex.web.base;

import androidx.lifecycle.LifecycleObserver;

/**
 * The web page's share of its host's lifecycle: resume, pause and destroy reach the WebView.
 */
public interface WebLifecycleListener extends LifecycleObserver {

    void onResume();

    void onPause();

    void onDestroy();
}
