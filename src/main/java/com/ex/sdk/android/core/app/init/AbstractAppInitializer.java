/*
 * Base initializer that tracks progress in a stage counter: 0 at first, 1 once onPreInit runs, and
 * 2 once onMainThreadInit runs, which also sets mainThreadRequired. Subclasses still supply
 * onBackgroundInit.
 */
package com.ex.sdk.android.core.app.init;

import android.app.Application;

public abstract class AbstractAppInitializer implements AppInitializer {

    private int stage = 0;
    private boolean mainThreadRequired;

    @Override
    public void onPreInit(Application application) {
        setStage(1);
    }

    /**
     * 该初始化器运行完成后回调该方法
     */
    @Override
    public void onMainThreadInit(Application application) {
        setStage(2);
        setMainThreadRequired(true);
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setMainThreadRequired(boolean mainThreadRequired) {
        this.mainThreadRequired = mainThreadRequired;
    }

    /**
     * A zero delay makes AppInitManager post this initializer to the worker at once.
     */
    @Override
    public int getDelay() {
        return 0;
    }
}
