/*
 * Lottie view that plays animations named by a uri or an assets file, loading them through the
 * shared LottieResourceWorker. Each load records the requested uri, then either plays a cached
 * composition at once, loads synchronously, or shows the placeholder and starts a resource task
 * whose callbacks arrive through the ResourceTaskListener methods. Only the latest task is kept: a
 * new load or reset removes this view from the old task's listeners. The placeholder is drawn as a
 * cross-fading background and faded out when an asynchronous result arrives.
 */
package com.ex.sdk.android.vangogh.anim.delegate.lottie;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.ex.sdk.android.utils.drawable.DrawableUtils;
import com.ex.sdk.android.vangogh.anim.AnimationView;
import com.ex.sdk.android.vangogh.anim.bridge.AnimManager;
import com.ex.sdk.android.vangogh.common.UriUtils;
import com.ex.sdk.android.vangogh.common.resource.ResourceTask;
import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.java.utils.text.StringUtils;

public class LottieAnimationSupportView extends LottieAnimationView implements AnimationView, ResourceTask.ResourceTaskListener<LottieComposition> {
    /**
     * Drawable id shown while no animation is loaded; zero means none. It is only stored, so a
     * change shows up at the next cache miss.
     */
    private int placeholderResId;
    /**
     * Uri of the request in progress or on screen. It is null after a reset or a failed load,
     * which lets the same uri be requested again.
     */
    private String animationUri;
    /**
     * Task for the current asynchronous load, or null when none is pending.
     */
    private ResourceTask<LottieComposition> resourceTask;

    public LottieAnimationSupportView(Context context) {
        super(context);
        initView();
    }

    public LottieAnimationSupportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LottieAnimationSupportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setRepeatCount(-1); // infinity
        // Images referenced by compositions are looked up under this assets folder.
        setImageAssetsFolder("images");
    }

    // placeholder ------------------------------------------

    @Override
    public void setPlaceholderImageResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    // common -----------------------------------------------

    @Override
    public void setAnimationUri(String uri) {
        loadAnimation(uri, false);
    }

    @Override
    public void setAnimationAssetsName(String name) {
        loadAnimation(UriUtils.toAssetsUri(name), false);
    }

    @Override
    public void setAnimationAssetsNameSync(String name) {
        loadAnimation(UriUtils.toAssetsUri(name), true);
    }

    @Override
    public void resetAnimation() {
        // The view leaves any pending task's listeners before the uri is forgotten, then clears
        // both the drawable and the background.
        cancelResourceTask();
        setCurrentAnimationUri(null);
        resetComposition();
    }

    /**
     * For example, when setAnimationUri is called twice with the same uri, the first call detaches
     * any older task and records the uri. On a miss in getCachedResource it then shows the
     * placeholder and starts a task. The second call returns at once because the uri matches.
     */
    private void loadAnimation(String uri, boolean sync) {
        if(AnimManager.isEnabled()){
            logDebug("loadStarryAnimation uri = " + uri + ", the same = " + isSameUri(uri));
        }
        // A repeat request is ignored even while its task is still running, so the pending load is
        // not restarted.
        if (isSameUri(uri)) {
            return;
        }

        // This view is removed from the old task's listeners before the new uri is recorded.
        cancelResourceTask();
        setCurrentAnimationUri(uri);

        LottieComposition composition = getResourceWorker().getCachedResource(uri);

        if(AnimManager.isEnabled()){
            logDebug("loadStarryAnimation composition cache = " + composition);
        }

        if (null != composition) {
            applyComposition(composition, false);
        } else {
            // Sync mode blocks on loadResourceSync and never starts a task; a null result leaves
            // only the placeholder showing.
            if (sync) {
                composition = loadFromCache(uri);
                if (null != composition) {
                    applyComposition(composition, false);
                } else {
                    clearComposition();
                }
            } else {
                // The placeholder is shown at once and stays until onResourceTaskResult fades it.
                clearComposition();
                startResourceTask(uri);
            }
        }
    }

    private boolean isSameUri(String uri) {
        return StringUtils.equals(animationUri, uri);
    }

    private void setCurrentAnimationUri(String uri) {
        animationUri = uri;
    }

    private void clearComposition() {
        playComposition(null);
        applyPlaceholder(placeholderResId, false);
    }

    private void applyComposition(LottieComposition composition, boolean animation) {
        applyPlaceholder(0, animation);
        playComposition(composition);
    }

    private void resetComposition() {
        applyPlaceholder(0, false);
        playComposition(null);
    }

    private void clearUri() {
        setCurrentAnimationUri(null);
    }

    @Override
    public void onResourceTaskResult(ResourceTask<LottieComposition> task, String uri, LottieComposition composition) {
        if(AnimManager.isEnabled()){
            logDebug("onResourceTaskResult = " + composition +
                    ", url = " + uri);
        }
        applyComposition(composition, true);
        clearResourceTask(task);
    }

    @Override
    public void onResourceTaskFailure(ResourceTask task, String uri) {
        if(AnimManager.isEnabled()){
            logDebug("onResourceTaskFailure url = " + uri);
        }
        // Forgetting the uri lets a later call with the same uri retry. The placeholder set at
        // load time remains.
        clearUri();
        clearResourceTask(task);
    }

    private LottieComposition loadFromCache(String uri) {
        return getResourceWorker().loadResourceSync(getContext(), uri);
    }

    private void startResourceTask(String uri) {
        // If the worker returns null, no listener is added and the view keeps showing the
        // placeholder.
        resourceTask = getResourceWorker().createResourceTask(getContext(), uri);
        if (null != resourceTask) {
            resourceTask.addListener(LottieAnimationSupportView.this);
        }
    }

    private void cancelResourceTask() {
        if (null != resourceTask) {
            resourceTask.removeListener(LottieAnimationSupportView.this);
            resourceTask = null;
        }
    }

    /**
     * All instances go through the one LottieResourceWorker singleton.
     */
    public static LottieResourceWorker getResourceWorker() {
        return LottieResourceWorker.getInstance();
    }

    private void clearResourceTask(ResourceTask<LottieComposition> task) {
        // The identity check keeps a callback from an already replaced task from clearing the
        // newer task reference.
        if(resourceTask == task) {
            resourceTask = null;
        }
    }

    private void playComposition(LottieComposition composition) {
        // Any running animation is stopped before the drawable or composition is swapped.
        if (isAnimating()) {
            cancelAnimation();
        }
        if (null == composition) {
            // A null composition removes the current drawable rather than leaving the last frame.
            setImageDrawable(null);
        } else {
            setComposition(composition);
            playAnimation();
            if(AnimManager.isEnabled()){
                logDebug("fillAnimationViewImage play animation, composition = " + composition.hashCode());
            }
        }
    }

    /**
     * A non-zero id sets that drawable, as the first layer of a cross-fade to transparent, as the
     * background. Zero removes the background, unless animation is requested and the background is
     * that TransitionDrawable, which then fades out in 150 ms instead.
     */
    private void applyPlaceholder(int placeholderResId, boolean animation) {
        if (0 != placeholderResId) {
            Drawable placeholderDrawable = DrawableUtils.getDrawable(this.getContext(), placeholderResId);
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{placeholderDrawable, new ColorDrawable(Color.TRANSPARENT)});
            transitionDrawable.setCrossFadeEnabled(true);
            setBackground(transitionDrawable);
        } else {
            Drawable background = getBackground();
            if (background instanceof TransitionDrawable && animation) {
                ((TransitionDrawable) background).startTransition(150);
            } else {
                setBackground(null);
            }
        }
    }

    private void logDebug(String msg) {
        // Log lines go to the trace channel as the class name, three spaces, then the message.
        Logger.debug(AnimManager.getTraceName(), getLogTag() + "   " + msg);
    }

    private String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    public View getAnimationView() {
        return this;
    }
}
