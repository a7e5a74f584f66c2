/*
 * Checks that StarryMixView, given an animation path, shows a StarryAnimationView whose Lottie
 * child loads that file. A later source with only an image hides that child and shows a
 * FrescoImageView as the second child. AnimManager.init must run first so the Lottie player is
 * registered before the view is built.
 */
package com.ex.sdk.android.vangogh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.androidex.imageloader.fresco.FrescoImageView;
import com.ex.sdk.android.vangogh.anim.StarryAnimationView;
import com.ex.sdk.android.vangogh.anim.bridge.AnimManager;
import com.ex.sdk.android.vangogh.anim.delegate.lottie.LottieAnimationSupportView;
import com.ex.sdk.android.vangogh.mix.MixUriSource;
import com.ex.sdk.android.vangogh.mix.StarryMixView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

/** StarryMixView with the Lottie player AnimManager.init registers. */
@RunWith(RobolectricTestRunner.class)
public class StarryMixViewTest {

    /**
     * A minimal Lottie composition: 40x40, 30 fps, frames 0 to 30 and no layers. The w and h
     * values set the bounds checked later.
     */
    private static final String ANIMATION =
            "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":40,\"h\":40,\"layers\":[]}";

    @Test
    public void animationUriPlaysTheLottieFileInPlaceOfTheImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnimManager.init(app, null);
        File file = new File(app.getCacheDir(), "star.json");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(ANIMATION);
        }
        StarryMixView view = new StarryMixView(app);

        // With an animation path present, the animation child is built and no image view is added,
        // so exactly one child is expected.
        view.setMixUriByLayoutParams(source("http://127.0.0.1:1/star.png", file.getAbsolutePath()));

        assertEquals(1, view.getChildCount());
        StarryAnimationView animationView = (StarryAnimationView) view.getChildAt(0);
        LottieAnimationSupportView lottie = (LottieAnimationSupportView) animationView.getChildAt(0);
        // The composition loads asynchronously, so each round sleeps 20 ms and drains the main
        // looper, for at most 100 rounds.
        for (int i = 0; i < 100 && lottie.getComposition() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(lottie.getComposition());
        // A width of 40 comes from the w field in ANIMATION.
        assertEquals(40, lottie.getComposition().getBounds().width());

        // An image-only source keeps the animation view at index 0 and hides it. The image view is
        // added after it, at index 1.
        view.setMixUriByLayoutParams(source("res:///" + android.R.drawable.star_on, null));

        assertEquals(View.INVISIBLE, animationView.getVisibility());
        assertTrue(view.getChildAt(1) instanceof FrescoImageView);
        assertEquals(View.VISIBLE, view.getChildAt(1).getVisibility());
    }

    private static MixUriSource source(final String image, final String animation) {
        return new MixUriSource() {
            @Override
            public String getImageUri() {
                return image;
            }

            @Override
            public String getAnimationUri() {
                return animation;
            }
        };
    }
}
