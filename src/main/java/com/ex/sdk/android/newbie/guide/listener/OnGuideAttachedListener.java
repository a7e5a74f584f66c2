/*
 * Callback given the guide layer's view and its GuideController when that layer is added.
 */
package com.ex.sdk.android.newbie.guide.listener;

import android.view.View;

import com.ex.sdk.android.newbie.guide.core.GuideController;

public interface OnGuideAttachedListener {

    /**
     * 引导层被添加时调用
     */
    void onGuideAttached(View view, GuideController controller);

}
