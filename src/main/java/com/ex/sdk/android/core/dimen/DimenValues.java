/*
 * Px does the conversions, and dp values round to the nearest pixel; baseUnit and DP_8 simply
 * repeat dp5 and dp8.
 */
package com.ex.sdk.android.core.dimen;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes in px for this screen, worked out once from the system's display metrics (no context
 * needed). Classes may read them by name or implement this interface to use them unqualified.
 */
public interface DimenValues {

    int screenWidth = Px.metrics().widthPixels;
    int statusBarHeight = Px.statusBarHeight();
    int dp5 = Px.dp(5);
    int dp8 = Px.dp(8);
    /**
     * The same value as dp8, under an upper-case name.
     */
    int DP_8 = dp8;
    int dp9 = Px.dp(9);
    int dp10 = Px.dp(10);
    int dp12 = Px.dp(12);
    int dp15 = Px.dp(15);
    /** The grid step that row heights are counted in. */
    int baseUnit = dp5;

    final class Px {

        static DisplayMetrics metrics() {
            return Resources.getSystem().getDisplayMetrics();
        }

        static int dp(float dp) {
            // Rounds to the nearest pixel: at density 2.75, 5 dp is 13.75, plus 0.5 gives 14.25,
            // and the cast gives 14.
            return (int) (dp * metrics().density + 0.5f);
        }

        static int statusBarHeight() {
            Resources res = Resources.getSystem();
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            // If the platform has no such dimen, the identifier is 0 and the height is 0.
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }
    }
}
