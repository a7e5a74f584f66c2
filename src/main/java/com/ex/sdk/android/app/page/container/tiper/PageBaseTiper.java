/*
 * A base tip that stores the click listener it is given; subclasses read it back through
 * getClickListener, which returns null until one is set.
 */
package com.ex.sdk.android.app.page.container.tiper;

import android.view.View;

public abstract class PageBaseTiper implements IPageTiper {

    private View.OnClickListener clickListener;

    @Override
    public void setClickListener(View.OnClickListener listener) {
        // Each call replaces the stored listener, and passing null clears it.
        this.clickListener = listener;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

}
