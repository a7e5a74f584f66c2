/*
 * Hosts either a static image or an animation in one frame, creating each child lazily on first
 * use and hiding the other child whenever one is loaded. Callers usually pass a MixUriSource to
 * setMixUriByLayoutParams, which picks the animation when its animation URI is non-empty and the
 * image otherwise. Both routes go through a load method that hides the opposite child, then a show
 * method that fetches or creates its child through getImageView or getAnimationView. Corner
 * radius, placeholder and scale type are only stored, and are read once when a child is created.
 * setLayoutParams copies this view's width and height onto any children that already exist, so
 * both children match the container.
 */
package com.ex.sdk.android.vangogh.mix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.androidex.imageloader.fresco.FrescoImageView;
import com.ex.sdk.android.utils.view.ViewHelper;
import com.ex.sdk.android.vangogh.anim.StarryAnimationView;
import com.ex.sdk.android.vangogh.common.StarryViewAttribute;
import com.ex.sdk.java.utils.text.StringUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 可展示图片或动画的View容器
 */

@SuppressWarnings("all")
public class StarryMixView extends FrameLayout {

    /**
     * Used by every PatchProxy.proxy guard below. When a guard reports isSupported, the method
     * returns at once, with the proxy's result where it has one, and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until getImageView first creates it. hideImage and applyLayoutParams check for null, so
     * they skip it until then.
     */
    private FrescoImageView imageView;
    /**
     * Null until getAnimationView first creates it. hideAnimation and applyLayoutParams skip it
     * while it is null.
     */
    private StarryAnimationView animationView;

    /**
     * Forwarded only when greater than 0, and only to children created after it is set.
     */
    private float roundCornerRadius;
    /**
     * 0 means no placeholder is given to new children.
     */
    private int placeholderResId;
    /**
     * Integer code that toScaleType turns into a Fresco scale type. It is read only when the image
     * child is created, and the default 0 maps to FIT_XY.
     */
    private int scaleType;

    /**
     * With no AttributeSet, initAttributes changes nothing and all three display fields stay 0. A
     * view built in code therefore has no rounding, no placeholder and FIT_XY scaling unless the
     * setters are called before the first load.
     */
    public StarryMixView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public StarryMixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public StarryMixView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @RequiresApi(21)
    public StarryMixView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * 获取属性值
     *
     * @param context context
     * @param attrs   attrs
     */
    @SuppressWarnings("ConstantConditions")
    private void initAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 3248,
                new Class[]{Context.class, AttributeSet.class}, void.class).isSupported) {
            return;
        }
        // XML values are read through StarryViewAttribute and applied through the same public
        // setters that code uses.
        if (attrs != null) {
            StarryViewAttribute attribute = new StarryViewAttribute(context, attrs);
            setRoundCornerRadius(attribute.roundCornerRadius);
            setPlaceholderImageResId(attribute.placeholderResId);
            setImageScaleType(attribute.scaleType);
        }
    }

    /**
     * Only stores the value. It must be set before the first load, because each child reads it
     * once when it is created and an existing child is never updated.
     */
    public void setRoundCornerRadius(float roundCornerRadius) {
        this.roundCornerRadius = roundCornerRadius;
    }

    public void setPlaceholderImageResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    /**
     * Takes a code for toScaleType. It affects only the image child, and only if that child has
     * not been created yet.
     */
    public void setImageScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * 根据图片的layoutParams设置图片
     *
     * @param mixUriSource mixUriSource
     */
    public void setMixUriByLayoutParams(MixUriSource mixUriSource) {
        if (PatchProxy.proxy(new Object[]{mixUriSource}, this, changeQuickRedirect, false, 3251,
                new Class[]{MixUriSource.class}, void.class).isSupported) {
            return;
        }
        // Animation has priority, so a source with both URIs shows only the animation. A null
        // source fails both checks and reaches the last branch.
        if (hasAnimationUri(mixUriSource)) {
            setAnimationUri(mixUriSource.getAnimationUri());
        } else if (hasImageUri(mixUriSource)) {
            // The null branch below still goes through loadImage. It creates the image child if
            // needed, shows it with no URI and hides any animation.
            setImageUriByLayoutParams(mixUriSource.getImageUri());
        } else {
            // 没有图片，也没有动画，直接置空
            setImageUriByLayoutParams(null);
        }
    }

    /**
     * Skips the source checks. Any string, including null or empty, goes straight to the image
     * child, and the animation is hidden first.
     */
    public void setImageUriByLayoutParams(String imageUri) {
        if (PatchProxy.proxy(new Object[]{imageUri}, this, changeQuickRedirect, false, 3252,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        loadImage(imageUri);
    }

    /**
     * Takes a URI string, while setAnimationAssetsName below takes an asset name. Both hide the
     * image child before the animation is shown.
     */
    public void setAnimationUri(String animationUri) {
        if (PatchProxy.proxy(new Object[]{animationUri}, this, changeQuickRedirect, false, 3253,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        loadAnimation(animationUri);
    }

    public void setAnimationAssetsName(String assetsName) {
        if (PatchProxy.proxy(new Object[]{assetsName}, this, changeQuickRedirect, false, 3254,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        loadAnimationAssets(assetsName);
    }

    /**
     * 是否拥有动画 Uri
     *
     * @param mixUriSource mixUriSource
     * @return 有动画 uri
     */
    private boolean hasAnimationUri(MixUriSource mixUriSource) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mixUriSource}, this, changeQuickRedirect, false, 3255,
                new Class[]{MixUriSource.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Null-safe: a null source, or an animation URI that StringUtils.isEmpty reports as empty,
        // gives false.
        return mixUriSource != null &&
                !StringUtils.isEmpty(mixUriSource.getAnimationUri());
    }

    /**
     * 是否拥有图片 Uri
     *
     * @param mixUriSource mixUriSource
     * @return 有图片 uri
     */
    private boolean hasImageUri(MixUriSource mixUriSource) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mixUriSource}, this, changeQuickRedirect, false, 3256,
                new Class[]{MixUriSource.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Same test applied to the image URI. It is only consulted after hasAnimationUri has
        // returned false.
        return mixUriSource != null &&
                !StringUtils.isEmpty(mixUriSource.getImageUri());
    }

    /**
     * 加载动画
     *
     * @param animationUri animationUri
     */
    private void loadAnimation(String animationUri) {
        if (PatchProxy.proxy(new Object[]{animationUri}, this, changeQuickRedirect, false, 3257,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // 隐藏掉 FrescoImageView
        hideImage();

        // Hiding runs before the child is fetched. If the image child was never created, it stays
        // absent rather than being built only to be hidden.
        showAnimationUri(animationUri);
    }

    /**
     * 加载动画（assets）
     *
     * @param animationUri animationUri
     */
    private void loadAnimationAssets(String animationUri) {
        if (PatchProxy.proxy(new Object[]{animationUri}, this, changeQuickRedirect, false, 3258,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // 隐藏掉 FrescoImageView
        hideImage();

        showAnimationAssets(animationUri);
    }

    /**
     * 加载图片
     *
     * @param imageUri imageUri
     */
    private void loadImage(String imageUri) {
        if (PatchProxy.proxy(new Object[]{imageUri}, this, changeQuickRedirect, false, 3259,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // 隐藏掉 StarryAnimationView
        hideAnimation();

        // showImage creates the image child on its first call, so even a null URI adds that child
        // to the layout.
        showImage(imageUri);
    }

    /**
     * 加载动画
     *
     * @param animationUri animationUri
     */
    private void showAnimationUri(String animationUri) {
        if (PatchProxy.proxy(new Object[]{animationUri}, this, changeQuickRedirect, false, 3260,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Created and added on first use; later calls reuse the same instance.
        StarryAnimationView animationView = getAnimationView();
        animationView.setAnimationUri(animationUri);
        // Needed because an earlier image load may have hidden this child through hideAnimation.
        ViewHelper.show(animationView);
    }

    /**
     * 加载动画Assets
     *
     * @param animationUri animationUri
     */
    private void showAnimationAssets(String animationUri) {
        if (PatchProxy.proxy(new Object[]{animationUri}, this, changeQuickRedirect, false, 3261,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        StarryAnimationView animationView = getAnimationView();
        animationView.setAnimationAssetsName(animationUri);
        ViewHelper.show(animationView);
    }

    /**
     * 动画隐藏
     */
    private void hideAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3262, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (animationView != null) {
            // Playback is stopped and the view is hidden but not removed, so getAnimationView
            // reuses it on the next animation load.
            animationView.stopAnimation();
            ViewHelper.hide(animationView);
        }
    }

    /**
     * 显示静态图片
     *
     * @param imageUri imageUri
     */
    private void showImage(String imageUri) {
        if (PatchProxy.proxy(new Object[]{imageUri}, this, changeQuickRedirect, false, 3263,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        FrescoImageView imageView = getImageView();
        imageView.setImageUriByLp(imageUri);
        ViewHelper.show(imageView);
    }

    /**
     * 隐藏静态图片
     */
    private void hideImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3264, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (imageView != null) {
            // The URI is cleared before hiding, so the previous picture is not kept behind the
            // animation.
            imageView.setImageUriByLp((String) null);
            ViewHelper.hide(imageView);
        }
    }

    /**
     * 得到 动画
     *
     * @return view
     */
    private StarryAnimationView getAnimationView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3265,
                new Class[0], StarryAnimationView.class);
        if (result.isSupported) {
            return (StarryAnimationView) result.result;
        }
        if (animationView == null) {
            animationView = new StarryAnimationView(getContext());
            // Only a positive radius and a nonzero placeholder id are forwarded; otherwise the
            // child keeps its own defaults.
            if (roundCornerRadius > 0) {
                animationView.setRoundCornerRadius(roundCornerRadius);
            }
            if (placeholderResId != 0) {
                animationView.setPlaceholderImageResId(placeholderResId);
            }
            // Size is copied from this view's layout params at this moment. If this view has none
            // yet, createLayoutParams falls back to WRAP_CONTENT until a later setLayoutParams
            // resizes the child.
            addView(animationView, createLayoutParams(getLayoutParams()));
        }
        return animationView;
    }

    /**
     * 获取静态图片
     *
     * @return view
     */
    private FrescoImageView getImageView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3266,
                new Class[0], FrescoImageView.class);
        if (result.isSupported) {
            return (FrescoImageView) result.result;
        }
        if (imageView == null) {
            imageView = new FrescoImageView(getContext());
            if (roundCornerRadius > 0) {
                // The same radius is applied to all four corners through Fresco RoundingParams.
                imageView.setRoundingParams(new RoundingParams().setCornersRadius(roundCornerRadius));
            }
            if (placeholderResId != 0) {
                imageView.setDefPlaceholderImage(placeholderResId);
            }
            // Set unconditionally, unlike radius and placeholder, so the default code 0 gives
            // FIT_XY.
            imageView.setFrescoScaleType(toScaleType(scaleType));
            addView(imageView, createLayoutParams(getLayoutParams()));
        }
        return imageView;
    }

    @SuppressWarnings("all")
    private ScalingUtils.ScaleType toScaleType(int type) {
        // Codes 0 to 8 each select one Fresco scale type. Code 2 and any unlisted code, such as -1
        // or 9, fall to FIT_CENTER.
        switch (type) {
            case 0:
                return ScalingUtils.ScaleType.FIT_XY;
            case 1:
                return ScalingUtils.ScaleType.FIT_START;
            case 2:
            default:
                return ScalingUtils.ScaleType.FIT_CENTER;
            case 3:
                return ScalingUtils.ScaleType.FIT_END;
            case 4:
                return ScalingUtils.ScaleType.CENTER;
            case 5:
                return ScalingUtils.ScaleType.CENTER_INSIDE;
            case 6:
                return ScalingUtils.ScaleType.CENTER_CROP;
            case 7:
                return ScalingUtils.ScaleType.FOCUS_CROP;
            case 8:
                return ScalingUtils.ScaleType.FIT_BOTTOM_START;
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 3267,
                new Class[]{ViewGroup.LayoutParams.class}, void.class).isSupported) {
            return;
        }
        // Super runs first, so this view is updated even when no child exists yet.
        super.setLayoutParams(params);

        // applyLayoutParams skips a child that has not been created yet. That child picks up the
        // size later, when getImageView or getAnimationView creates it.
        applyLayoutParams(imageView, params);
        applyLayoutParams(animationView, params);
    }

    /**
     * 调整大小
     *
     * @param view   view
     * @param params params
     */
    private void applyLayoutParams(View view, ViewGroup.LayoutParams params) {
        if (PatchProxy.proxy(new Object[]{view, params}, this, changeQuickRedirect, false, 3268,
                new Class[]{View.class, ViewGroup.LayoutParams.class}, void.class).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        // The cast relies on the children having been added with FrameLayout.LayoutParams from
        // createLayoutParams.
        FrameLayout.LayoutParams lp =
                (FrameLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = createLayoutParams(params);
        } else {
            // The existing params are edited in place and then set again, so the child applies the
            // change. For example, params of 200 by 100 give the child 200 by 100, centered.
            lp.width = params.width;
            lp.height = params.height;
            lp.gravity = Gravity.CENTER;
        }
        view.setLayoutParams(lp);
    }


    /**
     * 获取layoutParams
     *
     * @param params params
     * @return FrameLayout.LayoutParams
     */
    private FrameLayout.LayoutParams createLayoutParams(ViewGroup.LayoutParams params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 3269,
                new Class[]{ViewGroup.LayoutParams.class}, FrameLayout.LayoutParams.class);
        if (result.isSupported) {
            return (FrameLayout.LayoutParams) result.result;
        }
        // Only width and height are taken from the given params, and the child is always centered.
        if (params == null) {
            return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        } else {
            return new FrameLayout.LayoutParams(params.width, params.height, Gravity.CENTER);
        }
    }

}
