/*
 * Text view that applies the shared FontUtil font from every constructor through init. Unlike the
 * edit text variant, any exception from setting the font is swallowed, so construction still
 * completes.
 */
package com.ex.sdk.android.frame.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ex.sdk.android.ui.helper.FontUtil;
import com.ex.sdk.android.widget.view.text.ExTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JzydTextView extends ExTextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public JzydTextView(Context context) {
        super(context);
        this.init();
    }

    public JzydTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public JzydTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 1386, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The catch block is empty: a font failure is ignored, and construction carries on without
        // rethrowing.
        try {
            FontUtil.INSTANCE.setFont(this);
        } catch (Exception e) {
        }

    }
}
