/*
 * Checks that AudioFocusManager.requestAudioFocus asks the application's AudioManager for
 * transient focus on the music stream, read back from Robolectric's record of the last focus
 * request.
 */
package com.ex.sdk.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import com.ex.sdk.android.ui.helper.AudioFocusManager;
import com.lanrito.bantang.home.HomeInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Audio focus asked for a short sound, once the app context is known. */
@RunWith(RobolectricTestRunner.class)
public class AudioFocusManagerTest {

    @Test
    public void requestTakesTransientMusicFocus() {
        // Runs the start-up hook that makes the application context known before any request is
        // made.
        new HomeInitializer().attachBaseContextMethodExit(RuntimeEnvironment.getApplication());

        AudioFocusManager.INSTANCE.requestAudioFocus();

        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The shadow keeps only the last request, so both assertions read the single call made
        // above.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(audioManager).getLastAudioFocusRequest().durationHint);
        assertEquals(AudioManager.STREAM_MUSIC, shadowOf(audioManager).getLastAudioFocusRequest().streamType);
    }
}
