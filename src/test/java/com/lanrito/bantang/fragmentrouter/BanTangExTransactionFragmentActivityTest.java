/*
 * Checks that BanTangExTransactionFragmentActivity rejects a fragment class that it does not list.
 * The intent names the bare androidx Fragment under EXTRA_FRAGMENT, and after create() alone the
 * page must already be finishing.
 */
package com.lanrito.bantang.fragmentrouter;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ex.android.exactivityfragment.router.ExTransactionFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fragment host opens only the fragments it lists; another closes it. */
@RunWith(RobolectricTestRunner.class)
public class BanTangExTransactionFragmentActivityTest {

    @Test
    public void unlistedFragmentClosesThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BanTangExTransactionFragmentActivity.class)
                .putExtra(ExTransactionFragmentActivity.EXTRA_FRAGMENT, Fragment.class.getName());

        // Only create() is run, so the rejection has to happen no later than onCreate.
        BanTangExTransactionFragmentActivity page = Robolectric.buildActivity(BanTangExTransactionFragmentActivity.class, intent).create().get();

        assertTrue(page.isFinishing());
    }
}
