package com.ex.sdk.android.widget.view.list.recycler.headfooter.span;

/**
 * 用于计算span size
 *
 */
public interface SpanCalculator {

    /**
     * compute span size
     *
     * @param viewType           item类型
     * @param recyclerViewSpaceW recyclerView的width
     */
    int computeSpan(int viewType, int recyclerViewSpaceW);
}
