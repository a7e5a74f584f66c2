/*
 * Singleton ResourceWorker for Lottie compositions, built with a LottieResourceLoader and a
 * ResourceConfig copied from AnimManager's current AnimConfig.
 */
package com.ex.sdk.android.vangogh.anim.delegate.lottie;

import com.airbnb.lottie.LottieComposition;
import com.ex.sdk.android.vangogh.anim.bridge.AnimConfig;
import com.ex.sdk.android.vangogh.anim.bridge.AnimDelegate;
import com.ex.sdk.android.vangogh.anim.bridge.AnimManager;
import com.ex.sdk.android.vangogh.common.resource.ResourceConfig;
import com.ex.sdk.android.vangogh.common.resource.ResourceWorker;

public class LottieResourceWorker extends ResourceWorker<LottieComposition> {
    private static LottieResourceWorker instance;

    static {
        // This runs once, when the class is first used, so AnimManager.init has to happen before
        // then; otherwise the worker gets an empty ResourceConfig.
        instance = new LottieResourceWorker();
    }

    private LottieResourceWorker() {
        super(createConfig());
        addFactoryInternal(new LottieResourceLoader());
    }

    public static LottieResourceWorker getInstance() {
        return instance;
    }

    /**
     * Values are copied once, so later changes to the AnimConfig, including setEnabled, do not
     * reach this worker.
     */
    private static ResourceConfig createConfig() {
        AnimConfig animConfig = null;
        AnimDelegate animDelegate = AnimManager.getDelegate();
        if (null != animDelegate) {
            animConfig = animDelegate.getConfig();
        }

        ResourceConfig resourceConfig = new ResourceConfig();
        if (null != animConfig) {
            resourceConfig.setCacheDir(animConfig.getCacheDir());
            resourceConfig.setMaxSize(animConfig.getMaxSize());
            resourceConfig.setTraceName(animConfig.getTraceName());
            resourceConfig.setEnabled(animConfig.isEnabled());
        }
        return resourceConfig;
    }
}
