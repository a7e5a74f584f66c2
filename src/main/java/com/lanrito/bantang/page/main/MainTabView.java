/*
 * Each tab view reports its taps back to this bar. The bar tracks the one selected view and
 * forwards events to a single OnTabClickListener. Set the listener before the first selectTab, or
 * that selection is shown but never reported.
 */
package com.lanrito.bantang.page.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanrito.bantang.page.main.tab.BtTabItem;
import com.lanrito.bantang.page.main.tab.BtTabType;
import com.lanrito.bantang.page.main.tab.BtTabView;

/**
 * The home page's bottom bar: one BtTabView per added tab, side by side in equal widths.
 */
public class MainTabView extends LinearLayout implements BtTabView.TabClickListener {

    private OnTabClickListener listener;
    private BtTabView selectedView;

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Width 0 with weight 1 gives every tab an equal share of the bar. findTab casts every child,
     * so only BtTabViews may be added.
     */
    public void addTab(BtTabItem tab) {
        BtTabView tabView = new BtTabView(getContext());
        tabView.setBtTab(tab);
        tabView.setCallback(this);
        addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setOnTabClickistener(OnTabClickListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the tab of this type selected and tells the listener, which shows its page; the tab
     * already selected stays as it is.
     */
    public void selectTab(BtTabType type) {
        // A type never added, or one already selected, changes nothing. For example, with HONE
        // selected, selectTab(COLLECT) unselects HONE, selects COLLECT and then reports COLLECT; a
        // second call returns early.
        BtTabView tabView = findTab(type);
        if (tabView == null || tabView == selectedView) {
            return;
        }
        if (selectedView != null) {
            selectedView.unselect();
        }
        selectedView = tabView;
        tabView.select();
        if (listener != null) {
            listener.onTabSelected(tabView, type);
        }
    }

    /**
     * A null isShow counts as false, because Boolean.TRUE.equals(null) is false, so the badge is
     * hidden.
     */
    public void setTabBadge(BtTabType type, Boolean isShow) {
        BtTabView tabView = findTab(type);
        if (tabView == null) {
            return;
        }
        if (Boolean.TRUE.equals(isShow)) {
            tabView.showBadge();
        } else {
            tabView.hideBadge();
        }
    }

    /**
     * Linear scan in the order tabs were added; the first child with this type wins, and the
     * result is null if none matches.
     */
    private BtTabView findTab(BtTabType type) {
        for (int i = 0; i < getChildCount(); i++) {
            BtTabView tabView = (BtTabView) getChildAt(i);
            if (tabView.getBtTab().getType() == type) {
                return tabView;
            }
        }
        return null;
    }

    /**
     * A tap on the selected tab is a click on it; a tap on another one selects it when the
     * listener allows, else the listener is only told (it may ask for a login first).
     */
    @Override
    public void onSingleTap(BtTabView view) {
        // Without a listener, taps do nothing, not even a change of selection.
        if (listener == null) {
            return;
        }
        BtTabType type = view.getBtTab().getType();
        if (view == selectedView) {
            listener.onTabClick(view, type);
        } else if (listener.canSelectTab(view, type)) {
            selectTab(type);
        } else {
            listener.onTabSelected(view, type);
        }
    }

    /**
     * Long press and double tap are ignored.
     */
    @Override
    public void onTabLongPress(BtTabView view) {
    }

    @Override
    public void onTabDoubleTap(BtTabView view) {
    }

    /**
     * canSelectTab decides whether a tap switches tabs. onTabSelected is called both after a real
     * switch and when a switch was refused.
     */
    public interface OnTabClickListener {
        boolean canSelectTab(android.view.View view, BtTabType item);

        void onTabClick(android.view.View view, BtTabType item);

        void onTabSelected(android.view.View view, BtTabType item);
    }
}
