/*
 * Zooms a Fresco image by scaling the canvas around a focus point in onDraw. Pinch and double tap
 * both go through zoomTo, which clamps the level, stores the focus and invalidates, and onDraw
 * applies the scale before Fresco draws. Each gesture moves the focus, and a size change resets it
 * to the view's center. loadImage sets the level back to 1 and hands the old controller to Fresco
 * for reuse.
 */
package com.lanrito.bantang.baselib.view.dragpohotoview;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.androidex.imageloader.fresco.FrescoImageView;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * A Fresco photo that zooms: pinch to scale between 1 and 3 times, double tap to switch between
 * full size and twice the size.
 */
public class PhotoDraweeView extends FrescoImageView {

    private static final float MAX_SCALE = 3f;

    /**
     * Starts at 1; after zoomTo it always lies between 1 and MAX_SCALE.
     */
    private float zoom = 1f;
    /**
     * The pivot of the canvas scale; it stays at 0,0 until onSizeChanged or a gesture sets it.
     */
    private float focusX;
    private float focusY;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies by the scale factor of each event, so zoom 2 with a factor of 1.1
                // gives 2.2; zoomTo clamps the result.
                zoomTo(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any level above 1 goes back to 1, and level 1 goes to 2, centred on the tap.
                zoomTo(zoom > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * The zoom level: 1 while the photo is shown whole.
     */
    public float getScale() {
        return zoom;
    }

    private void zoomTo(float scale, float x, float y) {
        // Clamps into [1, 3]; for example, 3.3 becomes 3 and 0.8 becomes 1.
        zoom = Math.max(1f, Math.min(MAX_SCALE, scale));
        focusX = x;
        focusY = y;
        // invalidate makes onDraw run again with the new scale and focus.
        invalidate();
    }

    /**
     * Shows the photo at the uri, whole.
     */
    public void loadImage(Uri uri, Context context) {
        // Resets the level so the new photo starts unzoomed; the focus stays where it was.
        zoom = 1f;
        // setOldController lets Fresco reuse the existing controller for the new uri.
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .build());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the parent does.
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of each gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restoreToCount keep the scale from reaching anything drawn on this canvas after
        // this view.
        int saved = canvas.save();
        canvas.scale(zoom, zoom, focusX, focusY);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centres the pivot whenever the size changes, including the first layout.
        focusX = w / 2f;
        focusY = h / 2f;
    }
}
