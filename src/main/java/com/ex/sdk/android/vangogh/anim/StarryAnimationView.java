package com.ex.sdk.android.vangogh.anim;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A container for one animation player made by the registered factory (AnimManager.init registers
 * the Lottie one). Without a factory the container stays empty and the calls do nothing.
 */
public class StarryAnimationView extends FrameLayout {

    private static AnimationViewDelegateFactory animationViewDelegateFactory;

    private AnimationView animationView;

    public StarryAnimationView(Context context) {
        super(context);
        if (animationViewDelegateFactory != null) {
            animationView = animationViewDelegateFactory.createAnimationView(context);
        }
        if (animationView != null) {
            addView(animationView.getAnimationView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public static void setAnimationViewDelegateFactory(AnimationViewDelegateFactory factory) {
        animationViewDelegateFactory = factory;
    }

    /**
     * Clips the animation to a rounded rectangle of this radius.
     */
    public void setRoundCornerRadius(final float roundCornerRadius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), roundCornerRadius);
            }
        });
        setClipToOutline(roundCornerRadius > 0);
    }

    public void setPlaceholderImageResId(int placeholderResId) {
        if (animationView != null) {
            animationView.setPlaceholderImageResId(placeholderResId);
        }
    }

    public void setAnimationUri(String uri) {
        if (animationView != null) {
            animationView.setAnimationUri(uri);
        }
    }

    public void setAnimationAssetsName(String name) {
        if (animationView != null) {
            animationView.setAnimationAssetsName(name);
        }
    }

    /**
     * Stops the animation and forgets its uri, so loading the same uri again plays it anew.
     */
    public void stopAnimation() {
        if (animationView != null) {
            animationView.resetAnimation();
        }
    }
}
