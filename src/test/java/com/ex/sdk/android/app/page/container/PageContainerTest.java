/*
 * Runs a PageContainer on a real Robolectric activity through loading, content and error states.
 * The test checks the content's visibility and the decor view's children at each step, and that
 * clicking the error tip reaches the listener.
 */
package com.ex.sdk.android.app.page.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrito.bantang.baselib.app.style.BanTangPageTipBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The page states of a container: loading lies over the content and leaves it in place, failure
 * shows a tip whose click reaches the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PageContainerTest {

    @Test
    public void loadingThenContentKeepsTheContentAndFailureTipReportsClicks() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PageContainer container = new PageContainer(activity, activity.getSupportFragmentManager());
        // The decor view is made the activity's content so the container's children are attached
        // to the window.
        activity.setContentView(container.getDecorView());
        container.setTipFactory(new BanTangPageTipBuilder());
        // A one-element array so the lambda can count clicks; a local int could not be changed
        // from inside it.
        int[] clicks = new int[1];
        container.setTipClickListener(v -> clicks[0]++);
        TextView content = new TextView(activity);
        container.setContentView(content);

        container.showLoading();
        // Only "not VISIBLE" is required, so either INVISIBLE or GONE passes.
        assertNotEquals(View.VISIBLE, content.getVisibility());
        assertEquals(2, container.getDecorView().getChildCount()); // content + loading tip

        container.showContent();
        assertEquals(content, container.getContentView());
        assertEquals(View.VISIBLE, content.getVisibility());
        // Back to one child: showing the content removes the loading tip instead of hiding it.
        assertEquals(1, container.getDecorView().getChildCount());

        container.showError();
        // Index 1 is the error tip, added after the content at index 0.
        View tip = container.getDecorView().getChildAt(1);
        assertNotNull(tip);
        // performClick returns true only when a click listener ran, so this also shows that the
        // tip has a listener.
        assertTrue(tip.performClick());
        assertEquals(1, clicks[0]);
    }
}
