/*
 * Contract an adapter implements so that IconPageIndicator can build one icon per page.
 */
package com.ex.sdk.android.widget.view.pager.indicator;

/**
 * A pager adapter whose pages each show an icon in an {@link IconPageIndicator}.
 */
public interface IconPagerAdapter {

    /**
     * @return the drawable (usually a state selector) drawn for the page at position
     */
    int getIndicatorRes(int position);

    /**
     * Number of icons the indicator builds.
     */
    int getCount();
}
