/*
 * Declares a class whose only member is a static Robust patch redirect hook.
 */
package com.ex.sdk.android.newbie.guide.core;

import com.meituan.robust.ChangeQuickRedirect;

public class GuideController {
    public static ChangeQuickRedirect changeQuickRedirect;
}
