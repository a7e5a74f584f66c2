package com.ex.sdk.android.app.page.container.tip;

import android.view.View;

public abstract class AbstractPageView implements PageView {

    private View.OnClickListener clickListener;

    @Override
    public void setClickListener(View.OnClickListener listener) {
        // Each call replaces the stored listener, and passing null clears it.
        this.clickListener = listener;
    }

}
