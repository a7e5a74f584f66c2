/*
 * Default delegate created by AnimManager.init. It makes StarryAnimationView build Lottie-backed
 * views, then completes the given AnimConfig with defaults and keeps it. The defaults are a
 * vangogh/anim folder under the app cache directory, a 1 MiB size limit and a fixed trace name;
 * values already set are left alone.
 */
package com.ex.sdk.android.vangogh.anim.bridge;

import android.content.Context;

import com.ex.sdk.android.vangogh.anim.AnimationView;
import com.ex.sdk.android.vangogh.anim.AnimationViewDelegateFactory;
import com.ex.sdk.android.vangogh.anim.StarryAnimationView;
import com.ex.sdk.android.vangogh.anim.delegate.lottie.LottieAnimationSupportView;
import com.ex.sdk.java.utils.io.FileUtils;
import com.ex.sdk.java.utils.text.StringUtils;

import java.io.File;

public class DefaultAnimDelegate implements AnimDelegate {
    private AnimConfig config;

    public DefaultAnimDelegate(Context context, AnimConfig config) {
        // The view factory is registered even when config is null.
        registerViewFactory();
        applyConfig(context, config);
    }

    private void registerViewFactory() {
        StarryAnimationView.setAnimationViewDelegateFactory(new AnimationViewDelegateFactory() {
            @Override
            public AnimationView createAnimationView(Context context) {
                return new LottieAnimationSupportView(context);
            }
        });
    }

    private void applyConfig(Context context, AnimConfig config){
        // A null config becomes a fresh one, so enabled stays false and only the defaults below
        // apply.
        if (null == config) {
            config = new AnimConfig();
        }
        // An empty or unset directory becomes cacheDir/vangogh/anim, as a path string from
        // FileUtils.getDirPath.
        if (StringUtils.isEmpty(config.getCacheDir())) {
            File cacheRootFile = context.getCacheDir();
            File vangoghCacheRootFile = new File(cacheRootFile, "vangogh");
            String dirPath = FileUtils.getDirPath(new File(vangoghCacheRootFile, "anim"));
            config.setCacheDir(dirPath);
        }
        // Zero or negative sizes fall back to 1024 * 1024 = 1,048,576.
        if (config.getMaxSize() <= 0) {
            config.setMaxSize(1024 * 1024);
        }
        if (StringUtils.isEmpty(config.getTraceName())) {
            config.setTraceName("vangogh_animation_trace");
        }
        // The caller's object is filled in and stored itself, not a copy, so later setter calls on
        // it change what isEnabled and getTraceName report.
        setConfig(config);
    }

    private void setConfig(AnimConfig config) {
        this.config = config;
    }

    @Override
    public AnimConfig getConfig() {
        return config;
    }

    @Override
    public boolean isEnabled() {
        if (null == config) {
            return false;
        }
        return config.isEnabled();
    }

    @Override
    public String getTraceName() {
        if (null == config) {
            return "";
        }
        return config.getTraceName();
    }
}
