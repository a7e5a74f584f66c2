/*
 * Mutable holder; callers read and write guideTip directly.
 */
package com.ex.sdk.android.newbie.guide.model;

/**
 * How a highlight is shown: the tip placed beside it.
 */
public class HighlightOptions {

    public GuideTip guideTip;
}
