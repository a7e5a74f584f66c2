/*
 * Checks that FrescoImageLoader decodes a local file through Fresco and hands the listener a copy
 * in RGB_565 with the same width and colour. A known 20x10 red PNG is written first, so the result
 * can be compared pixel by pixel. Native graphics mode gives Bitmap real compress and decode
 * behaviour.
 */
package com.ex.sdk.android.qiyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.qiyukf.unicorn.api.ImageLoaderListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The chat page's pictures, decoded through Fresco. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrescoImageLoaderTest {

    @Test
    public void loadHandsOverAnOpaqueCopyOfThePicture() throws Exception {
        Bitmap source = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect and the file keeps the
            // exact red.
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final Bitmap[] loaded = new Bitmap[1];

        // Width and height are passed as 0, and the picture still comes back 20px wide, so no
        // downscaling happens.
        new FrescoImageLoader(RuntimeEnvironment.getApplication()).loadImage("file://" + file.getAbsolutePath(), 0, 0,
                new ImageLoaderListener() {
                    @Override
                    public void onLoadComplete(Bitmap bitmap) {
                        loaded[0] = bitmap;
                    }

                    @Override
                    public void onLoadFailed(Throwable cause) {
                        // A failed load becomes an AssertionError thrown from inside the callback.
                        throw new AssertionError(cause);
                    }
                });
        // The result may be posted to the paused main looper, so each round sleeps and then
        // advances that looper, for at most 200 rounds of 20 ms.
        for (int i = 0; i < 200 && loaded[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        assertNotNull(loaded[0]);
        // RGB_565 has no alpha channel, which makes the copy opaque. Pure red maps exactly onto
        // 565, so getPixel still returns Color.RED.
        assertEquals(Bitmap.Config.RGB_565, loaded[0].getConfig());
        assertEquals(20, loaded[0].getWidth());
        assertEquals(Color.RED, loaded[0].getPixel(5, 5));
    }
}
