package com.ex.sdk.android.widget.view.list.recycler.headfooter.span;

/**
 * 用于计算span size
 *
 */
public interface SpanCalculator {

    /**
     * compute span size
     *
     * @param dataPosition 数据位置
     * @param spanCount    列数
     */
    int computeSpan(int dataPosition, int spanCount);
}
