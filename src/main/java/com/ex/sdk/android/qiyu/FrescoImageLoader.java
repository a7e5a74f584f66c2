/*
 * Adapts Fresco image loading to the Unicorn SDK's UnicornImageLoader interface. loadImage builds
 * a resized ImageRequest and hands it to FrescoHelper.fetchBitmap. An anonymous
 * BaseBitmapDataSubscriber then reports to the ImageLoaderListener with either a copied bitmap or
 * a failure. Only the application context is kept, so the loader does not hold on to an Activity.
 */
package com.ex.sdk.android.qiyu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.androidex.imageloader.fresco.FrescoHelper;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

@SuppressLint("StaticFieldLeak")
public class FrescoImageLoader implements UnicornImageLoader {

    /**
     * Application context taken in the constructor; it outlives any Activity that created the
     * loader.
     */
    private Context appContext;

    public FrescoImageLoader(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener imageLoaderListener) {
        if (PatchProxy.proxy(new Object[]{uri, new Integer(width), new Integer(height), imageLoaderListener}, this, changeQuickRedirect, false, 2258, new Class[]{String.class, Integer.TYPE, Integer.TYPE, ImageLoaderListener.class}, Void.TYPE).isSupported) {
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        // Non-positive sizes fall back to 100 so ResizeOptions always gets positive dimensions:
        // width 0 and height 300 request a 100 by 300 decode.
        width = width <= 0 ? 100 : width;
        height = height <= 0 ? 100 : height;
        builder.setResizeOptions(new ResizeOptions(width, height));


        ImageRequest request = builder.build();

        FrescoHelper.fetchBitmap(appContext, request, new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 2259, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null listener means the result is simply dropped.
                if (imageLoaderListener != null) {
                    // Fresco only guarantees the bitmap for the duration of this callback, so a
                    // copy is handed over. RGB_565 drops alpha and uses two bytes per pixel, and
                    // false makes the copy immutable.
                    if (bitmap != null)
                        imageLoaderListener.onLoadComplete(bitmap.copy(Bitmap.Config.RGB_565, false));
                    else
                        imageLoaderListener.onLoadFailed(null);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (PatchProxy.proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 2260, new Class[]{DataSource.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (imageLoaderListener != null) {
                    // Passes Fresco's failure cause on, whereas a null bitmap in onNewResultImpl
                    // reports a null cause.
                    imageLoaderListener.onLoadFailed(dataSource.getFailureCause());
                }
            }
        });
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }

    /**
     * Static hook read by PatchProxy.proxy in both the loader and its subscriber.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
