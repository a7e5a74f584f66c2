// Stand-in for the Qiyu customer-service SDK (com.qiyukf, not served by the registry): the image
// loader the app hands to the SDK for the chat page's pictures.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {

    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
