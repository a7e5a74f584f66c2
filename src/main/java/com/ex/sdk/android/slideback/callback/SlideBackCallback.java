/*
 * Called by SlideBack when the finger lifts after a qualifying swipe.
 */
package com.ex.sdk.android.slideback.callback;

/**
 * Told when the user has swiped a page back.
 */
public interface SlideBackCallback {

    void onSlideBack();
}
