/*
 * Gets a decoded bitmap without any view, sharing FrescoImageView's lazy Fresco setup, and
 * delivers the result to the caller's subscriber.
 */
package com.androidex.imageloader.fresco;

import android.content.Context;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Fresco calls outside a view.
 */
public class FrescoHelper {

    /**
     * Decodes the request's image through Fresco's pipeline and hands the bitmap to the subscriber
     * on the main thread.
     */
    public static void fetchBitmap(Context context, ImageRequest request, BaseBitmapDataSubscriber subscriber) {
        // Sets up Fresco before getImagePipeline is used, because a fetch can run before any
        // FrescoImageView has been created.
        FrescoImageView.initFresco(context);
        Fresco.getImagePipeline().fetchDecodedImage(request, context)
                .subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
    }
}
