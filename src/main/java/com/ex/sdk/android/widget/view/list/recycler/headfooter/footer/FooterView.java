/*
 * Display contract a footer implements: expose its root view and switch between the loading,
 * hidden, failed and no-more states.
 */
package com.ex.sdk.android.widget.view.list.recycler.headfooter.footer;

import android.view.View;

/**
 * Desc : Loading progress view indicator<br/>
 */
public interface FooterView {

    View getView();

    void showLoading();

    void hide();

    void showFailed();

    void showNoMore();
}
