package com.ex.sdk.android.vangogh.anim;

import android.content.Context;

/**
 * Creates the player that each StarryAnimationView hosts.
 */
public interface AnimationViewDelegateFactory {

    AnimationView createAnimationView(Context context);
}
