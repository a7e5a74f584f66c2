/*
 * Contract for one startup task: AppInitManager calls onPreInit on the adding thread,
 * onBackgroundInit on its worker after getDelay milliseconds, then onMainThreadInit on the main
 * thread.
 */
package com.ex.sdk.android.core.app.init;

import android.app.Application;

public interface AppInitializer {

    /**
     * @desc 需要在主线程上运行的方法
     */
    void onMainThreadInit(Application application);

    /**
     * 初始化器在运行前回调该方法
     */
    void onPreInit(Application application);

    /**
     * @desc 需要在后台线程上运行的方法
     */
    void onBackgroundInit(Application application);

    /**
     * @desc 获取当前初始化器需要延迟执行的时间
     */
    int getDelay();

}
