package com.ex.sdk.android.vangogh.anim;

import android.view.View;

/**
 * An animation player that StarryAnimationView hosts: loads an animation by uri or assets name,
 * shows a placeholder meanwhile.
 */
public interface AnimationView {

    void setPlaceholderImageResId(int placeholderResId);

    void setAnimationUri(String uri);

    void setAnimationAssetsName(String name);

    void setAnimationAssetsNameSync(String name);

    void resetAnimation();

    View getAnimationView();
}
