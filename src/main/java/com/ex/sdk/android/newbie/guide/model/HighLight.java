/*
 * Describes one highlighted area: a rectangle computed against the guide layer it is given, plus
 * options carrying its tip.
 */
package com.ex.sdk.android.newbie.guide.model;

import android.graphics.RectF;
import android.view.ViewGroup;

/**
 * A highlighted area of a guide step, with the options (its tip) it is shown with.
 */
public interface HighLight {

    HighlightOptions getOptions();

    /**
     * The highlighted area in the coordinates of the guide layer {@code parent}.
     */
    RectF getRectF(ViewGroup parent);
}
