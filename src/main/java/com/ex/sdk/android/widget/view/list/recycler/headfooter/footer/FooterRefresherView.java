/*
 * Default FooterView: inflates a layout holding a load text, a WheelProgress spinner and a no-data
 * text, and shows each footer state by toggling those children and the root through ViewHelper.
 * showLoading and showFailed share the load text with different messages and show the spinner only
 * while loading. showNoMore uses the no-data text only after showNoData has configured it and
 * otherwise falls back to applyVisibility(true). The constructor ends by calling hide, so a new
 * instance starts with all children gone.
 */
package com.ex.sdk.android.widget.view.list.recycler.headfooter.footer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ex.sdk.android.R;
import com.ex.sdk.android.utils.view.ViewHelper;
import com.ex.sdk.android.widget.view.progress.WheelProgress;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FooterRefresherView implements com.ex.sdk.android.widget.view.list.recycler.headfooter.footer.FooterView {

    public static ChangeQuickRedirect changeQuickRedirect;

    private View rootView;
    private TextView loadText;
    private TextView noDataText;
    private WheelProgress progress;
    /**
     * Set once showNoData has run, which switches showNoMore to the configured no-data text;
     * nothing in this class clears it.
     */
    private boolean noDataShown;

    public FooterRefresherView(Context context) {
        // Inflated with no parent, so layout_ attributes on the root element are not applied at
        // this point.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.ex_view_exrecycler_more_refresher, null);
        this.loadText = this.rootView.findViewById(R.id.tvLoadText);
        this.progress = this.rootView.findViewById(R.id.wpLoading);
        this.progress.setBarColor(Color.RED);
        this.noDataText = this.rootView.findViewById(R.id.tvNoDataText);
        this.hide();
    }

    public void showNoData(String text, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{text, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 3582, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        this.noDataText.setText(text);
        // The four ints are drawable resource ids for the left, top, right and bottom sides; 0
        // leaves that side without a drawable.
        this.noDataText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        this.noDataShown = true;
    }

    public void setLoadTextColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 3583, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.loadText.setTextColor(color);
    }

    public void setNoDataTextColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 3584, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        this.noDataText.setTextColor(color);
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3585, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Loading shows the spinner with the load text and hides the no-data text; the root is
        // made visible in case an earlier call left it invisible.
        this.loadText.setText("正在加载...");
        ViewHelper.showView(this.loadText);
        ViewHelper.showView(this.progress);
        ViewHelper.goneView(this.noDataText);
        ViewHelper.showView(this.rootView);
    }

    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3586, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.applyVisibility(false);
    }

    @Override
    public void showFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3587, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        this.loadText.setText("加载失败, 点击重试...");
        ViewHelper.goneView(this.progress);
        ViewHelper.showView(this.loadText);
        ViewHelper.goneView(this.noDataText);
        ViewHelper.showView(this.rootView);
    }

    @Override
    public void showNoMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3588, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (this.noDataShown) {
            // Only the no-data text is shown; the spinner and the load text are set gone.
            ViewHelper.showView(this.noDataText);
            ViewHelper.goneView(this.progress);
            ViewHelper.goneView(this.loadText);
            ViewHelper.showView(this.rootView);
        } else {
            this.applyVisibility(true);
        }

    }

    private void applyVisibility(boolean visibility) {
        if (PatchProxy.proxy(new Object[]{new Byte(visibility ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3589, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Clears the load text and sets all three children gone. The flag then sets the root's
        // visibility: true makes it INVISIBLE, keeping its space, and false makes it VISIBLE with
        // no visible children.
        this.loadText.setText("");
        ViewHelper.goneView(this.progress);
        ViewHelper.goneView(this.loadText);
        ViewHelper.goneView(this.noDataText);
        if (visibility) {
            ViewHelper.invisibleView(this.rootView);
        } else {
            ViewHelper.showView(this.rootView);
        }

    }

    public WheelProgress getProgress() {
        return this.progress;
    }
}
