/*
 * Checks that InputPopupWindow, once shown, tells its listener the keyboard height and the current
 * orientation on each global layout of its content view, and tells it nothing after dismissPopup.
 */
package com.ex.sdk.android.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The invisible popup that measures the keyboard on each layout pass (no keyboard opens here, so
 * the height it reports is 0).
 */
@RunWith(RobolectricTestRunner.class)
public class InputPopupWindowTest {

    @Test
    public void layoutPassReportsTheKeyboardHeightUntilDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputPopupWindow popup = new InputPopupWindow(activity);
        // Each entry holds a height and an orientation, in the order the calls arrive.
        final List<int[]> heights = new ArrayList<>();
        popup.setKeyboardListener(new KeyboardHeightListener() {
            @Override
            public void onKeyboardHeightChanged(int newHeight, int orientation) {
                heights.add(new int[]{newHeight, orientation});
            }
        });
        popup.show();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();

        // Dispatching the global layout by hand drives the popup's measuring callback exactly
        // once.
        content.getViewTreeObserver().dispatchOnGlobalLayout();

        assertEquals(1, heights.size());
        assertEquals(0, heights.get(0)[0]);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, heights.get(0)[1]);

        popup.dismissPopup();
        // The same dispatch after dismissal adds no entry, so the popup stops listening when it is
        // dismissed.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(1, heights.size());
    }
}
