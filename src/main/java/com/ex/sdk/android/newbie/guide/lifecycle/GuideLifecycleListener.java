/*
 * Receives four lifecycle events that ListenerFragment and V4ListenerFragment forward from
 * themselves.
 */
package com.ex.sdk.android.newbie.guide.lifecycle;

/**
 * 接收宿主Fragment的生命周期回调
 */
public interface GuideLifecycleListener {

    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();

}
