/*
 * Replaces the window callback with a dynamic proxy that looks at each touch and then forwards
 * every call, touches included, to the callback it replaced, so the page still handles the touch.
 * The proxy also implements Attached, which lets detach find it and restore the replaced one.
 */
package com.ex.sdk.android.slideback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.Window;

import com.ex.sdk.android.slideback.callback.SlideBackCallback;

import java.lang.reflect.Proxy;

/**
 * Swipe-back for an activity: a horizontal swipe to the right (from the left edge when edgeOnly)
 * over more than a third of the window width tells the callback. The window's own callback keeps
 * receiving every event.
 */
public class SlideBack {

    public static void attach(Activity activity, boolean edgeOnly, SlideBackCallback callback) {
        final Window window = activity.getWindow();
        final Window.Callback original = window.getCallback();
        final float edge = 24 * activity.getResources().getDisplayMetrics().density;
        // Arrays hold the gesture state because the lambda can only capture effectively final
        // locals.
        final float[] down = new float[2];
        final boolean[] tracking = new boolean[1];
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Attached.class.getClassLoader(),
                new Class[]{Window.Callback.class, Attached.class}, (proxy, method, args) -> {
                    // Only Attached.original lands here; equals, hashCode and toString are
                    // declared by Object, so they are forwarded too.
                    if (method.getDeclaringClass() == Attached.class) {
                        return original;
                    }
                    if ("dispatchTouchEvent".equals(method.getName())) {
                        MotionEvent event = (MotionEvent) args[0];
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            down[0] = event.getRawX();
                            down[1] = event.getRawY();
                            tracking[0] = !edgeOnly || down[0] <= edge;
                        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && tracking[0]) {
                            tracking[0] = false;
                            float dx = event.getRawX() - down[0];
                            float dy = Math.abs(event.getRawY() - down[1]);
                            // On a 1080 px window the threshold is 360 px: 400 px right and 100
                            // down fires, while 400 right and 500 down does not.
                            if (dx > window.getDecorView().getWidth() / 3f && dx > dy) {
                                callback.onSlideBack();
                            }
                        }
                    }
                    return method.invoke(original, args);
                }));
    }

    public static void detach(Activity activity) {
        Window window = activity.getWindow();
        // Calling detach without attach does nothing; after two attach calls, one detach removes
        // only the outer proxy.
        if (window.getCallback() instanceof Attached) {
            window.setCallback(((Attached) window.getCallback()).original());
        }
    }

    /**
     * Marks the window callback installed by attach and gives back the one it wraps.
     */
    interface Attached {
        Window.Callback original();
    }
}
