/*
 * Shows AboutMoreDialog on a bare Robolectric activity and records every listener call in a list.
 * It then checks that the tvForward item hands the dialog itself to the listener without closing
 * it, and that tvCancel closes it.
 */
package com.lanrito.bantang.page.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanrito.bantang.R;
import com.lanrito.bantang.page.setting.about.AboutMoreDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The settings page's "more" sheet: its delete-account item goes to the listener, cancel closes. */
@RunWith(RobolectricTestRunner.class)
public class AboutMoreDialogTest {

    @Test
    public void deleteItemReachesTheListenerAndCancelCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AboutMoreDialog dialog = new AboutMoreDialog(activity);
        final List<AboutMoreDialog> clicked = new ArrayList<>();
        // The listener receives the dialog, so the method reference collects each call for the
        // assertSame below.
        dialog.setListener(clicked::add);
        dialog.show();

        dialog.findViewById(R.id.tvForward).performClick();
        assertSame(dialog, clicked.get(0));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
