/*
 * Checks that a GuideStep collects a tip for each highlight whose options carry one, and that
 * GuideTip.createView places that tip's view from its highlight's rectangle, direction and offset.
 * The highlights are anonymous HighLight objects that return fixed rectangles, so every margin
 * follows from the numbers given here.
 */
package com.ex.sdk.android.newbie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ex.sdk.android.R;
import com.ex.sdk.android.newbie.guide.model.GuideStep;
import com.ex.sdk.android.newbie.guide.model.GuideTip;
import com.ex.sdk.android.newbie.guide.model.HighLight;
import com.ex.sdk.android.newbie.guide.model.HighlightOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A guide step's tips placed beside their highlights. */
@RunWith(RobolectricTestRunner.class)
public class GuideTipTest {

    @Test
    public void tipsOfAStepSitBelowOrAboveTheirHighlight() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The parent is laid out at 1000x2000 because the above-tip's bottom margin is measured
        // from the parent's 2000px height.
        parent.layout(0, 0, 1000, 2000);
        GuideStep step = new GuideStep();
        // The highlight's bottom is 500.6 and the offset is 20, which gives 520.6. The test
        // expects a top margin of 520, so the sum is cut down to an int rather than rounded up.
        GuideTip below = tip(step, new RectF(100, 300, 400, 500.6f), Gravity.BOTTOM, 20);
        GuideTip above = tip(step, new RectF(50, 800, 300, 900), Gravity.TOP, 10);
        // This highlight has null options, so it adds no tip and the step still reports two.
        step.getHighLights().add(highLight(new RectF(), null));

        assertEquals(2, step.getTips().size());
        // Tips come back in the order their highlights were added.
        assertSame(below, step.getTips().get(0));

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) below.createView(parent, null).getLayoutParams();
        assertEquals(520, lp.topMargin);
        assertEquals(100, lp.leftMargin);

        lp = (FrameLayout.LayoutParams) above.createView(parent, null).getLayoutParams();
        // A TOP tip hangs from the parent's bottom edge. Its bottom margin is 2000 - 800 + 10 =
        // 1210, which puts the tip's bottom 10px above the highlight's top at 800.
        assertEquals(Gravity.BOTTOM, lp.gravity);
        assertEquals(2000 - 800 + 10, lp.bottomMargin);
        assertEquals(50, lp.leftMargin);
    }

    private static GuideTip tip(GuideStep step, RectF rect, int direction, int offset) {
        GuideTip tip = new GuideTip();
        tip.layoutId = R.layout.popupwindow;
        tip.direction = direction;
        tip.offset = offset;
        HighlightOptions options = new HighlightOptions();
        // The step finds a highlight's tip through its options, so the tip and its highlight point
        // at each other.
        options.guideTip = tip;
        tip.highLight = highLight(rect, options);
        step.getHighLights().add(tip.highLight);
        return tip;
    }

    /**
     * Only the options and a fixed rectangle are supplied, and the parent passed to getRectF plays
     * no part.
     */
    private static HighLight highLight(final RectF rect, final HighlightOptions options) {
        return new HighLight() {
            @Override
            public HighlightOptions getOptions() {
                return options;
            }

            @Override
            public RectF getRectF(ViewGroup parent) {
                return rect;
            }
        };
    }
}
