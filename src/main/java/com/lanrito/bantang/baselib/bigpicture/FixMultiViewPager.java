/*
 * Acts as a ViewPager, except that an IllegalArgumentException thrown while the base class decides
 * whether to intercept a touch is printed and swallowed.
 */
package com.lanrito.bantang.baselib.bigpicture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FixMultiViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "FixMultiViewPager";

    public FixMultiViewPager(Context context) {
        super(context);
    }

    public FixMultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A supported PatchProxy result is returned in place of the base call.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5453, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            // Reporting no interception lets this event go on to the child views.
            return false;
        }
    }
}
