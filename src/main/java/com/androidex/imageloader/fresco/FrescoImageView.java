/*
 * A SimpleDraweeView whose constructors set up Fresco first and which then loads images from URI
 * strings. setImageUriByLp chooses between a decode resized to the layout's fixed size and a plain
 * load. setImageResIdByLp turns a resource id into a URI and follows the same path. The other
 * setters pass rounding, scale type and placeholder on to the drawee hierarchy.
 */
package com.androidex.imageloader.fresco;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * An image view that loads its picture from a URI through Fresco; Fresco is initialised with the
 * application context the first time such a view is created.
 */
public class FrescoImageView extends SimpleDraweeView {

    public FrescoImageView(Context context) {
        // initFresco runs as the argument to super because nothing can come before super(), and
        // SimpleDraweeView needs Fresco ready while it is built.
        super(initFresco(context));
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(initFresco(context), attrs);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(initFresco(context), attrs, defStyle);
    }

    /**
     * Hands back the context it was given; only the Fresco setup uses the application context.
     */
    static Context initFresco(Context context) {
        // Only the first call configures Fresco, and later views reuse that pipeline whatever
        // context they bring.
        if (!Fresco.hasBeenInitialized()) {
            Context app = context.getApplicationContext();
            // pooled byte buffers on the Java heap and the Java resize transcoder: the loader
            // ships no native code
            Fresco.initialize(app, ImagePipelineConfig.newBuilder(app)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                    .build());
        }
        return context;
    }

    public void setImageUri(String uri) {
        setImageURI(uri);
    }

    /**
     * Loads the picture decoded to the size the layout params give (the view's own size where
     * they are wrap or match).
     */
    public void setImageUriByLp(String uri) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Only exact sizes pass this test, because MATCH_PARENT is -1 and WRAP_CONTENT is -2. For
        // example, a 300 by 200 px layout decodes at 300x200, while a wrap_content view loads at
        // full size.
        if (lp != null && lp.width > 0 && lp.height > 0) {
            setImageUriWithResize(uri, new ResizeOptions(lp.width, lp.height));
        } else {
            setImageUri(uri);
        }
    }

    /**
     * Loads a drawable of the app's own resources the same way.
     */
    public void setImageResIdByLp(int resId) {
        // The resource id becomes a res URI, so local drawables take the same resize path as
        // remote images.
        setImageUriByLp(UriUtil.getUriForResourceId(resId).toString());
    }

    public void setImageUriWithResize(String uri, ResizeOptions resizeOptions) {
        // A null or empty uri removes the controller, so any image shown before is cleared.
        if (uri == null || uri.isEmpty()) {
            setController(null);
            return;
        }
        // Passing the current controller to setOldController lets Fresco reuse it instead of
        // building a new one.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(android.net.Uri.parse(uri))
                        .setResizeOptions(resizeOptions)
                        .build())
                .setOldController(getController())
                .build();
        setController(controller);
    }

    public void setRoundingParams(RoundingParams roundingParams) {
        getHierarchy().setRoundingParams(roundingParams);
    }

    public void setFrescoScaleType(ScalingUtils.ScaleType scaleType) {
        getHierarchy().setActualImageScaleType(scaleType);
    }

    public void setDefPlaceholderImage(int resId) {
        getHierarchy().setPlaceholderImage(resId);
    }
}
