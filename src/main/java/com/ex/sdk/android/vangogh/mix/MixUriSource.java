package com.ex.sdk.android.vangogh.mix;

/**
 * 图片、动画接口
 *
 */
public interface MixUriSource {

    /**
     * get image uri source
     *
     * @return uri
     */
    String getImageUri();

    /**
     * get animation uri source
     *
     * @return uri
     */
    String getAnimationUri();
}
